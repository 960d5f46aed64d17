/*
 * Drives PullToRefreshRecyclerView with made-up touch gestures over a three-row list. The listener
 * records each callback, together with the view's state at that moment, in mCalls. A gesture is
 * four events that pass the touch slop and that lay the view out again after each event. The tests
 * check which gestures start a refresh from the start or from the end, and which start none.
 */
package com.mm.appmodule.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    private PullToRefreshRecyclerView mView;
    private final List<String> mCalls = new ArrayList<>();
    /**
     * The system touch slop in pixels. drag uses it to make the first move just pass it.
     */
    private int mSlop;

    @Before
    public void setUp() {
        mView = new PullToRefreshRecyclerView(RuntimeEnvironment.getApplication());
        mView.getRefreshableView().setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Three short rows leave the list at both its start and its end at once, so a pull either
        // way is taken as a refresh.
        mView.getRefreshableView().setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        });
        mView.setPullToRefreshListener(new PullToRefreshRecyclerView.RecyclerViewPullToRefreshListener() {
            @Override
            public void onPullStartToRefresh(PullToRefreshRecyclerView refreshView) {
                // Records the state too, such as REFRESHING for a user pull or MANUAL_REFRESHING
                // for setRefreshing.
                mCalls.add("start " + refreshView.getState());
            }

            @Override
            public void onPullEndToRefresh(PullToRefreshRecyclerView refreshView) {
                mCalls.add("end " + refreshView.getState());
            }

            @Override
            public void onHeaderCompleteRefresh(PullToRefreshRecyclerView refreshView) {
                mCalls.add("complete");
            }
        });
        // The view needs a size before any gesture, and mSlop must be read before drag uses it.
        layout();
        mSlop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledTouchSlop();
    }

    private void layout() {
        mView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down at fromY, a move one pixel past the slop toward toY, a move to toY and an up
     * there, 20 ms apart at x 240. For example, with a slop of 8, drag(100, 500) sends y = 100,
     * 109, 500 and 500.
     */
    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float step = Math.signum(toY - fromY) * (mSlop + 1);
        float[] ys = {fromY, fromY + step, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], 240, ys[i], 0);
            mView.dispatchTouchEvent(event);
            // Events from obtain are pooled, so each one is recycled after it is dispatched.
            event.recycle();
            layout();
        }
    }

    @Test
    public void pullDownRefreshesFromTheStartAndPullUpFromTheEnd() {
        // A 400 px pull down from the start gives a single start callback while the view is
        // refreshing.
        drag(100, 500);
        assertEquals(Arrays.asList("start REFRESHING"), mCalls);
        assertTrue(mView.isRefreshing());

        // Ending the refresh returns the view to RESET and fires the header-complete callback.
        mView.onRefreshComplete();
        assertEquals(PullToRefreshBase.State.RESET, mView.getState());
        assertEquals(Arrays.asList("start REFRESHING", "complete"), mCalls);

        // A pull up from near the bottom fires the end callback as the third entry.
        drag(700, 300);
        assertEquals("end REFRESHING", mCalls.get(2));
    }

    @Test
    public void aShortPullOrAManualRefreshDoesNotCountAsAUserPull() {
        // A drag of mSlop + 4 px passes the slop but is too short to release a refresh.
        drag(100, 100 + mSlop + 4);
        assertTrue(mCalls.isEmpty());
        assertFalse(mView.isRefreshing());

        // A refresh started by code reports MANUAL_REFRESHING.
        mView.setRefreshing(true);
        assertEquals(Arrays.asList("start MANUAL_REFRESHING"), mCalls);
        // A pull while refreshing starts nothing more.
        drag(100, 500);
        assertEquals(1, mCalls.size());
    }
}
