/*
 * Robolectric test that taps a SlipSwitch attached to an activity. It checks that the listener
 * hears every flip from a tap but not a state set in code.
 */
package com.quavolin.android.client.component.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlipSwitchTest {

    /**
     * A down event and an up event at the same point, 50 ms apart, make a tap rather than a drag.
     * The main looper is then idled so any work the tap posted has run.
     */
    private static void tap(SlipSwitch view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTapFlipsTheStateAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlipSwitch view = new SlipSwitch(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        final List<Boolean> told = new ArrayList<>();
        view.setSlipSwitchListener(new SlipSwitch.OnSlipSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                told.add(isSwitchOn);
            }
        });
        // Setting the state in code must not notify, so the list stays empty.
        view.setSwitchState(true);
        assertEquals(0, told.size());

        // Starting from on, the two taps must report off and then on.
        tap(view);
        tap(view);
        assertEquals(Arrays.asList(false, true), told);
    }
}
