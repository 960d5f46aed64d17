/*
 * Fades each newly set picture in from transparent over FADE_IN_MS.
 */
package com.mm.appmodule.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for pictures from the network: each new picture fades in.
 */
public class FadeInNetworkImageView extends ImageView {

    private static final int FADE_IN_MS = 300;

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable old = getDrawable();
        super.setImageDrawable(drawable);
        // Clearing the picture, or setting the same drawable again, does not start a fade.
        if (drawable != null && drawable != old) {
            // Alpha is reset to 0 first, so a fade already running starts over from transparent.
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_IN_MS);
        }
    }
}
