/*
 * Base for list pages that can scroll to a given position and report scroll events to one attached
 * listener. stopScroll does nothing unless a subclass overrides it, and attaching a listener
 * replaces any earlier one. The listener interface also carries visibility states 1 and 0 and the
 * positions 15 and 8 named for showing and hiding back-to-top.
 */
package com.rentero.app.mymv.modules.home;

import com.rentero.app.mymv.modules.DQBaseFragment;

public abstract class ListBaseFragment extends DQBaseFragment {

    protected ShowStateChangeListener mStateChangeListener;

    public abstract void scrollToPosition(int pos);

    public void stopScroll() {

    }

    public void attachShowStateChangeListener(ShowStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public interface ShowStateChangeListener {
        /**
         * 当列表显示的时候
         */

        public static final int STATE_VISIBAL = 1;

        public static final int STATE_INVISIBAL = 0;
        public static final int SHOW_BACK_TO_TOP_POSITON = 15;
        public static final int HIDE_BACK_TO_TOP_POSITON = 8;

        public void onScrollStateChanged(int state);

        public void onScrolled(int position);


    }
}
