package com.android.baselibrary.base;

/**
 * Fetches data for one view and hands the results to it.
 */
public abstract class BasePresenter {

    protected abstract BaseView getView();
}
