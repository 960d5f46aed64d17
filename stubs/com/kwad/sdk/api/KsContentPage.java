/*
 * Stand-in for the Kuaishou (KsAdSDK) content page: a plain fragment holding one item (position
 * 0), the plain placeholder, that tells the page listener when it is entered, resumed (or shown),
 * paused (or hidden) and left.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import standin.AdPlaceholder;

/**
 * Resume, pause and hide changes become one visibility signal; the entered flag makes the first
 * showing an enter and later showings resumes, and destroying the view reports a leave only after
 * an enter, then resets it.
 */
public class KsContentPage {

    private PageListener listener;

    KsContentPage() {
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public Fragment getFragment() {
        PageFragment fragment = new PageFragment();
        fragment.page = this;
        return fragment;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public static class ContentItem {
        public int position;
    }

    /** The page's fragment; one made again by the system has no page and tells no listener. */
    public static class PageFragment extends Fragment {
        KsContentPage page;
        private final ContentItem item = new ContentItem();
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return AdPlaceholder.label(inflater.getContext(), 0xFFE65100, "AD");
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!isHidden()) {
                visible(true);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (!isHidden()) {
                visible(false);
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (isResumed()) {
                visible(!hidden);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (entered && listener() != null) {
                listener().onPageLeave(item);
            }
            entered = false;
        }

        private void visible(boolean visible) {
            PageListener listener = listener();
            if (listener == null) {
                return;
            }
            if (!visible) {
                listener.onPagePause(item);
            } else if (entered) {
                listener.onPageResume(item);
            } else {
                entered = true;
                listener.onPageEnter(item);
            }
        }

        private PageListener listener() {
            return page == null ? null : page.listener;
        }
    }
}
