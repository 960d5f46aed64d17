/*
 * Fits a RecyclerView into PullToRefreshBase: the base asks whether the list is at its top or
 * bottom before allowing a pull. It also reports when a refresh starts and resets, and these hooks
 * are passed on to the single listener by direction.
 */
package com.mm.appmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;

/**
 * A RecyclerView with pull down to refresh and pull up to load more.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public interface RecyclerViewPullToRefreshListener {
        void onPullStartToRefresh(PullToRefreshRecyclerView refreshView);

        void onPullEndToRefresh(PullToRefreshRecyclerView refreshView);

        /** The header or footer has closed after a refresh. */
        void onHeaderCompleteRefresh(PullToRefreshRecyclerView refreshView);
    }

    /**
     * Optional; with no listener set, refresh events are dropped.
     */
    private RecyclerViewPullToRefreshListener mListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullToRefreshListener(RecyclerViewPullToRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // A plain RecyclerView; the attrs are not applied to it.
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) being false means the list cannot move further up, so it is at
        // its top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Likewise, false for direction 1 means the list is at its bottom and ready for a pull up.
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    protected void scrollToStart() {
        getRefreshableView().scrollToPosition(0);
    }

    @Override
    protected void onRefreshStarted(boolean fromStart) {
        if (mListener == null) {
            return;
        }
        // fromStart true is the pull down at the top; false is the pull up at the end.
        if (fromStart) {
            mListener.onPullStartToRefresh(this);
        } else {
            mListener.onPullEndToRefresh(this);
        }
    }

    @Override
    protected void onRefreshReset() {
        // Reported as the header having completed, whichever end was pulled.
        if (mListener != null) {
            mListener.onHeaderCompleteRefresh(this);
        }
    }
}
