package com.rentero.app.mymv.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Helpers of the screen tests: waiting for answers of the API stand-in (the one wait that the tests share), laying a screen out and
 * finding a view by its text.
 */
public final class ScreensTestSupport {

    private ScreensTestSupport() {
    }

    /** Runs the main thread, its clock still, until the condition holds or 30 s have passed. */
    public static void waitFor(Callable<Boolean> done) {
        waitFor(Duration.ZERO, done);
    }

    /**
     * Runs the main thread until the condition holds or 30 s have passed, its clock moving by step
     * each turn, so that delayed work (waits, timers) comes due.
     */
    public static void waitFor(Duration step, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(step);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Measures and lays the view out at a phone's size, as the window would. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the list's last row into view, so that its load-more footer asks for the next page. */
    public static void scrollToEnd(RecyclerView list, View root) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(root);
    }

    /** A finger drawn down over the view from near its top, as a pull to refresh. */
    public static void pullDown(View view) {
        drag(view, 100, 140, 600, 600);
    }

    /** A finger put down at the first of four heights, moved through the next two and lifted at the last. */
    public static void drag(View view, float... ys) {
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], 240, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the list at this position (it must be laid out) with a finger. */
    public static void clickRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
