package com.mm.appmodule.feed.home;

/**
 * The home top bar: the view hands its taps to the presenter, which tells the listener where to
 * go.
 */
public interface NavigationContract {

    interface NavigationView {
        void setPresenter(NavigationPresenter presenter);
    }

    interface NavigationPresenter {
        void setNavigateListener(NavigateListener listener);

        void onClickSearch();

        void onClickFav();

        void onClickHistory();

        void onClickDownload();

        void onClickRead();
    }

    /** Opens the screens, e.g. the home tab. */
    interface NavigateListener {
        void onNavigateToSearch();

        void onNavigateToFav();

        void onNavigateToHistory();

        void onNavigateToDownload();

        void onNavigateToRead();
    }
}
