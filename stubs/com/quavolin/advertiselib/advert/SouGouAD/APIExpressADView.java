/*
 * Stand-in for the Sogou API express ad view (ad vendor 2), an ad service that is not here: an
 * empty view that destroy() empties.
 */
package com.quavolin.advertiselib.advert.SouGouAD;

import android.content.Context;
import android.widget.FrameLayout;

public class APIExpressADView extends FrameLayout {

    public APIExpressADView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
