package com.mm.appmodule.fragment;

/**
 * A list page that reports its scrolling; the same page as the app's home ListBaseFragment.
 */
public abstract class ListBaseFragment extends com.rentero.app.mymv.modules.home.ListBaseFragment {
}
