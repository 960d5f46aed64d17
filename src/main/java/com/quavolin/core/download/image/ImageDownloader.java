package com.quavolin.core.download.image;

import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.core.R;

/**
 * Downloads posters into image views, showing the default placeholder until they arrive and when
 * they fail.
 */
public class ImageDownloader {

    private static final ImageDownloader sInstance = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return sInstance;
    }

    public void download(ImageView view, String url) {
        GlideUtils.getInstance().LoadNewContextBitmap(view.getContext(), url, view, R.drawable.bb_default_placeholder,
                R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
    }
}
