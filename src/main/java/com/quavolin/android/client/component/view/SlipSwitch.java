/*
 * Draws an on/off switch with no child views: a rounded track that fills the view, coloured by the
 * current state, and a white round knob at one end. A tap reaches performClick, which flips the
 * state, redraws and tells the listener. setSwitchState changes the state quietly, without telling
 * the listener. With no size given by the parent, it asks for 48 by 28 dp.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentero.app.mymv.R;

/**
 * An on/off switch: a track in the on or off colour with the knob at its right or left end. A tap
 * turns it over and tells the listener.
 */
public class SlipSwitch extends View {

    public interface OnSlipSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }

    /**
     * Paint and rectangle are reused on every draw, so onDraw allocates nothing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mSwitchOn;
    private OnSlipSwitchListener mListener;

    public SlipSwitch(Context context) {
        this(context, null);
    }

    public SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setSwitchState(boolean switchOn) {
        mSwitchOn = switchOn;
        invalidate();
    }

    public void setSlipSwitchListener(OnSlipSwitchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 by 28 dp, scaled by density; with density 2 it asks for 96 by 56
        // px. resolveSize lets an EXACTLY spec win and caps the size under an AT_MOST spec.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call turns a finished tap into performClick, because the view is clickable;
        // returning true keeps the rest of the gesture coming here.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The state is flipped before the listener is called, so the listener receives the new
        // state.
        mSwitchOn = !mSwitchOn;
        invalidate();
        if (mListener != null) {
            mListener.onSwitched(mSwitchOn);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mPaint.setColor(getResources().getColor(mSwitchOn ? R.color.frame_switch_on : R.color.frame_switch_off));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The radius is 0.4 of the height, which leaves a rim of track around the knob; with h 56
        // it is 22.4 px. The knob's centre sits h/2 in from the chosen end: with w 96 that is x 68
        // when on and x 28 when off.
        float radius = h / 2 - h / 10;
        canvas.drawCircle(mSwitchOn ? w - h / 2 : h / 2, h / 2, radius, mPaint);
    }
}
