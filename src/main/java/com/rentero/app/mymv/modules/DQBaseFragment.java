package com.rentero.app.mymv.modules;

/**
 * The app's tab page base; the same base as com.mm.appmodule.fragment.DQBaseFragment.
 */
public class DQBaseFragment extends com.mm.appmodule.fragment.DQBaseFragment {
}
