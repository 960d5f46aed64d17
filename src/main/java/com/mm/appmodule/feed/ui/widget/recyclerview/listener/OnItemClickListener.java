/*
 * Turns single taps on a RecyclerView's rows into SimpleOnItemClick calls without taking the touch
 * from the list. Each intercepted event is fed to a gesture detector, and a tap looks up the child
 * under it and that child's adapter position. Taps are reported only for a feed BaseQuickAdapter
 * and only for positions inside its data.
 */
package com.mm.appmodule.feed.ui.widget.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;

/**
 * Added to a RecyclerView (addOnItemTouchListener) whose adapter is a feed BaseQuickAdapter: a tap
 * on a data row calls SimpleOnItemClick with the row's position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Built on first use and rebuilt when the listener meets another RecyclerView, since the
        // detector needs that list's context and onTap reads mRecyclerView.
        if (mGestureDetector == null || mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTap(event);
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // Always false, so the list still scrolls and its children still get the touch; for the
        // same reason onTouchEvent is never called.
        return false;
    }

    private void onTap(MotionEvent event) {
        View child = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int position = mRecyclerView.getChildAdapterPosition(child);
        // NO_POSITION and rows past the data are ignored, e.g. with 5 data items a tap on position
        // 5 does nothing.
        if (position != RecyclerView.NO_POSITION && position < adapter.getDataSize()) {
            SimpleOnItemClick(adapter, child, position);
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
