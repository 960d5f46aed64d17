package com.quavolin.core.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into Fresco's image views.
 */
public class FrescoUtil {

    public static void loadUrl(String url, SimpleDraweeView view) {
        view.setImageURI(Uri.parse(url));
    }
}
