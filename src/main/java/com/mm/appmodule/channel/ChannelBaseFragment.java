/*
 * Base for fragments showing a channel's filter page. onCreateView inflates the
 * channel_filter_page layout and keeps the pull view and its RecyclerView for subclasses;
 * requestData forwards to the subclass's loadData, and showDataError and refreshComplete end a
 * request by a toast or by closing the pull.
 */
package com.mm.appmodule.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.core.utils.ToastUtils;

/**
 * A channel page: the filter page layout (title bar, filter rows and the pulled list of results)
 * that a subclass fills through its ChannelFilterController.
 */
public abstract class ChannelBaseFragment extends Fragment {

    /**
     * Views and context are set in onCreateView and stay null until then, so the helpers below
     * need it to have run.
     */
    protected View mRoot;
    protected RecyclerView mRecyclerView;
    protected Context mContext;
    protected PullToRefreshRecyclerView mPullToRefreshView;
    /** Set by a subclass while its request is in flight. */
    protected boolean mIsRequesting;

    public abstract int getContainerId();

    public abstract int getDisappearFlag();

    public abstract void fetchFilerData(String category, String page, String pageSize, String year, String area, String subCategory);

    protected abstract void loadData(boolean isRefresh);

    public abstract String getTagName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity serves as the context.
        mContext = getActivity();
        mRoot = inflater.inflate(R.layout.channel_filter_page, container, false);
        mPullToRefreshView = mRoot.findViewById(R.id.channel_filter_list);
        // The list is the pull view's inner RecyclerView, the one subclasses attach their adapter
        // to.
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        return mRoot;
    }

    protected void requestData(boolean isRefresh) {
        // Only forwards to loadData, so a subclass decides refresh and paging behaviour.
        loadData(isRefresh);
    }

    protected void showDataError() {
        ToastUtils.showToast(getString(R.string.frame_data_error));
    }

    protected void refreshComplete() {
        // Ends the pull animation, whether the request succeeded or failed.
        mPullToRefreshView.onRefreshComplete();
    }
}
