/*
 * Loads images from URLs into ImageViews through one shared instance, each call starting a Glide
 * request tied to the given context. One method picks still or drawable decoding and sets
 * placeholder and error images; the other two crop to rounded corners, with or without those
 * images.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images from URLs into ImageViews with Glide.
 */
public class GlideUtils {

    /** Decodes a still image (the first frame of an animated one). */
    public static final int LOAD_BITMAP = 1;

    /**
     * Created once with the class; the instance holds no state.
     */
    private static final GlideUtils sInstance = new GlideUtils();

    public static GlideUtils getInstance() {
        return sInstance;
    }

    /**
     * Shows placeholderRes while loading and errorRes when the URL fails or is empty.
     */
    public void LoadNewContextBitmap(Context context, String url, ImageView imageView, int placeholderRes,
                                     int errorRes, int loadType) {
        // Glide.with(context) ties the request to the context's lifecycle, so it stops when that
        // screen ends.
        RequestManager manager = Glide.with(context);
        // Any loadType other than LOAD_BITMAP decodes as a drawable, which keeps animated images
        // moving.
        RequestBuilder<?> builder = loadType == LOAD_BITMAP ? manager.asBitmap() : manager.asDrawable();
        // fallback shows errorRes when the url is null, in addition to error on a failed load.
        builder.load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(errorRes))
                .into(imageView);
    }

    public void LoadContextRoundBitmap(Context context, String url, ImageView imageView, int radiusPx) {
        // bitmapTransform replaces the default scaling transform with rounded corners of radiusPx
        // pixels; no placeholder or error image is set.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radiusPx)))
                .into(imageView);
    }

    public void LoadContextRoundBitmapDefault(Context context, String url, ImageView imageView, int placeholderRes,
                                              int errorRes, int radiusPx) {
        // Same rounding as above, plus placeholder, error and fallback images as in
        // LoadNewContextBitmap.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radiusPx))
                        .placeholder(placeholderRes).error(errorRes).fallback(errorRes))
                .into(imageView);
    }
}
