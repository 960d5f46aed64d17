package com.mm.appmodule.fragment;

import androidx.fragment.app.Fragment;

import java.util.Observable;

/**
 * Base of the tab pages. The home and channel pages share the selected page position and an
 * observable of page events (the HomeFragmentOn* classes below) that every observer added to it
 * receives.
 */
public class DQBaseFragment extends Fragment {

    public static int sPosition = 0;

    public static final Observable sPageSelectObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            // A plain Observable tells nobody unless it was marked changed first.
            setChanged();
            super.notifyObservers(arg);
        }
    };

    /** A home channel page became the visible one. */
    public static class HomeFragmentOnPageSelected {
    }

    public static class HomeFragmentOnResume {
    }

    public static class HomeFragmentOnPause {
    }

    public static class HomeFragmentOnDestory {
    }
}
