/*
 * Wraps a PopupWindow around one view. The builder collects the view and size, create() passes the
 * builder to the private constructor, and the wrapper then shows the popup below an anchor and
 * dismisses it.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of one view, built with PopupWindowBuilder; a tap outside closes it.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it shows.
        mPopupWindow = new PopupWindow(builder.mView, builder.mWidth, builder.mHeight, true);
        // A transparent background is set along with outside touch so that a tap outside the popup
        // dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mView;
        /**
         * Both sizes stay wrap content unless size() is called.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            // With no view set, an empty View is used, so the PopupWindow always gets a content
            // view.
            if (mView == null) {
                mView = new View(mContext);
            }
            return new CustomPopWindow(this);
        }
    }
}
