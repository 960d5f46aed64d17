/*
 * Turns the home top bar's taps into navigation requests. The presenter binds itself to its view
 * when it is built, and each onClick method calls the matching onNavigateTo method of the listener
 * set last.
 */
package com.mm.appmodule.feed.home;

/**
 * Presenter of the home top bar: each tap goes to the navigate listener, when one is set.
 */
public class NavigationPresenter implements NavigationContract.NavigationPresenter {

    private NavigationContract.NavigateListener mNavigateListener;

    /**
     * The presenter registers itself with the view during construction, so the view can forward
     * taps even before a listener is set.
     */
    public NavigationPresenter(NavigationContract.NavigationView view) {
        view.setPresenter(this);
    }

    @Override
    public void setNavigateListener(NavigationContract.NavigateListener listener) {
        mNavigateListener = listener;
    }

    @Override
    public void onClickSearch() {
        // A tap that arrives before setNavigateListener, or after the listener was set to null, is
        // dropped without effect.
        if (mNavigateListener != null) {
            mNavigateListener.onNavigateToSearch();
        }
    }

    @Override
    public void onClickFav() {
        if (mNavigateListener != null) {
            mNavigateListener.onNavigateToFav();
        }
    }

    @Override
    public void onClickHistory() {
        if (mNavigateListener != null) {
            mNavigateListener.onNavigateToHistory();
        }
    }

    @Override
    public void onClickDownload() {
        if (mNavigateListener != null) {
            mNavigateListener.onNavigateToDownload();
        }
    }

    @Override
    public void onClickRead() {
        if (mNavigateListener != null) {
            mNavigateListener.onNavigateToRead();
        }
    }
}
