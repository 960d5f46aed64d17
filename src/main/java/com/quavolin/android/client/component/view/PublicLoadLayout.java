package com.quavolin.android.client.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentero.app.mymv.R;

/**
 * A page around a content layout with a loading state and two error states (network, data). A tap
 * on an error shows loading again and asks the RefreshData callback to reload.
 */
public class PublicLoadLayout extends FrameLayout {

    public interface RefreshData {
        void refreshData();
    }

    private final View mContentView;
    private final View mStateView;
    private final View mLoadingView;
    private final TextView mErrorView;
    private RefreshData mRefreshData;

    /**
     * The content fills the page.
     */
    public static PublicLoadLayout createPage(Context context, int layoutRes) {
        return createPage(context, layoutRes, true);
    }

    /**
     * With matchParent false the content keeps the size its layout gives it.
     */
    public static PublicLoadLayout createPage(Context context, int layoutRes, boolean matchParent) {
        return new PublicLoadLayout(context, layoutRes, matchParent);
    }

    private PublicLoadLayout(Context context, int layoutRes, boolean matchParent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (matchParent) {
            mContentView = inflater.inflate(layoutRes, this, false);
            addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mContentView = inflater.inflate(layoutRes, this, false);
            addView(mContentView);
        }
        mStateView = inflater.inflate(R.layout.public_load_state, this, false);
        addView(mStateView);
        mLoadingView = mStateView.findViewById(R.id.public_loading);
        mErrorView = mStateView.findViewById(R.id.public_error);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loading(false);
                if (mRefreshData != null) {
                    mRefreshData.refreshData();
                }
            }
        });
        finish();
    }

    public void setRefreshData(RefreshData refreshData) {
        mRefreshData = refreshData;
    }

    /**
     * With showContent the state shows over the content, which stays visible; else it replaces it.
     */
    public void loading(boolean showContent) {
        show(mLoadingView, showContent);
    }

    public void netError(boolean showContent) {
        mErrorView.setText(R.string.frame_net_error);
        show(mErrorView, showContent);
    }

    public void dataError(boolean showContent) {
        mErrorView.setText(R.string.frame_data_error);
        show(mErrorView, showContent);
    }

    /**
     * Shows the content alone.
     */
    public void finish() {
        mStateView.setVisibility(GONE);
        mContentView.setVisibility(VISIBLE);
    }

    private void show(View state, boolean showContent) {
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
        if (showContent) {
            mStateView.setBackground(null);
        } else {
            mStateView.setBackgroundResource(R.color.frame_page_bg);
        }
        mStateView.setVisibility(VISIBLE);
        mContentView.setVisibility(showContent ? VISIBLE : INVISIBLE);
    }
}
