package com.quavolin.android.client.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentero.app.mymv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A scrolling view with a header above and a footer below. Pulling down at its top opens the
 * header, pulling up at its end opens the footer; released past the header's height the pull
 * starts a refresh from the start or the end. onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** The pull moves the header by a part of the finger's way only. */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private State mState = State.RESET;
    private boolean mPullFromStart;
    private boolean mIsBeingDragged;
    private float mInitialY;
    private boolean mPlayRingtone = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, R.string.ptr_pull_down_label);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooter = new LoadingLayout(context, R.string.ptr_pull_up_label);
        addView(mHeader.mView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter.mView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first content, so a pull down may open the header. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last content, so a pull up may open the footer. */
    protected abstract boolean isReadyForPullEnd();

    /** A refresh started: from the header when fromStart, else from the footer. */
    protected abstract void onRefreshStarted(boolean fromStart);

    /** The header and footer are closed after a refresh. */
    protected abstract void onRefreshReset();

    /** Shows the first content of the view. */
    protected void scrollToStart() {
        mRefreshableView.scrollTo(0, 0);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public State getState() {
        return mState;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /**
     * Whether a pull that starts a refresh plays the notification sound (on by default).
     */
    public void setPlayRingtone(boolean playRingtone) {
        mPlayRingtone = playRingtone;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    /**
     * Shows the time of the last refresh under the header's label; 0 shows none.
     */
    public void setLastUpdated(long timeMillis) {
        if (timeMillis <= 0) {
            mHeader.mSubText.setVisibility(GONE);
            return;
        }
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
        mHeader.mSubText.setText(getContext().getString(R.string.ptr_last_updated, time));
        mHeader.mSubText.setVisibility(VISIBLE);
    }

    /**
     * Opens the header and starts a refresh from the start as if the user had pulled; the state
     * is MANUAL_REFRESHING. With scrollToTop the list also goes back to its top.
     */
    public void setRefreshing(boolean scrollToTop) {
        if (isRefreshing()) {
            return;
        }
        if (scrollToTop) {
            scrollToStart();
        }
        mPullFromStart = true;
        setState(State.MANUAL_REFRESHING);
        onRefreshStarted(true);
    }

    public void onRefreshComplete() {
        onRefreshComplete(false);
    }

    /**
     * Ends a refresh: the header or footer closes, at once or, with smooth, animated.
     */
    public void onRefreshComplete(boolean smooth) {
        if (!isRefreshing()) {
            return;
        }
        final LoadingLayout layout = mPullFromStart ? mHeader : mFooter;
        setState(State.RESET);
        int height = layout.mView.getLayoutParams().height;
        if (smooth && height > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(height, 0).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mState == State.RESET) {
                        setOpenHeight(layout, (Integer) animation.getAnimatedValue());
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    reset();
                }
            });
            animator.start();
        } else {
            reset();
        }
    }

    private void reset() {
        if (mState != State.RESET) {
            return;
        }
        close();
        onRefreshReset();
    }

    private void close() {
        setOpenHeight(mHeader, 0);
        setOpenHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event.getY());
                }
                if (mIsBeingDragged) {
                    pullTo(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    LoadingLayout layout = mPullFromStart ? mHeader : mFooter;
                    setOpenHeight(layout, layout.getTriggerHeight());
                    setState(State.REFRESHING);
                    playRingtone();
                    onRefreshStarted(mPullFromStart);
                } else {
                    setState(State.RESET);
                    close();
                }
                return true;
            default:
                return false;
        }
    }

    private void startDragIfPulled(float y) {
        float dy = y - mInitialY;
        if (Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && isReadyForPullStart()) {
            mPullFromStart = true;
            mIsBeingDragged = true;
        } else if (dy < 0 && isReadyForPullEnd()) {
            mPullFromStart = false;
            mIsBeingDragged = true;
        }
    }

    private void pullTo(float y) {
        int distance = (int) ((mPullFromStart ? y - mInitialY : mInitialY - y) / FRICTION);
        LoadingLayout layout = mPullFromStart ? mHeader : mFooter;
        setOpenHeight(layout, Math.max(0, distance));
        setState(distance >= layout.getTriggerHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void setOpenHeight(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams params = layout.mView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            layout.mView.setLayoutParams(params);
        }
    }

    private void setState(State state) {
        mState = state;
        LoadingLayout layout = mPullFromStart ? mHeader : mFooter;
        switch (state) {
            case RELEASE_TO_REFRESH:
                layout.mText.setText(layout.mReleaseLabel);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setOpenHeight(layout, layout.getTriggerHeight());
                layout.mText.setText(layout.mRefreshingLabel);
                break;
            default:
                layout.mText.setText(layout.mPullLabel);
                break;
        }
    }

    private void playRingtone() {
        if (!mPlayRingtone) {
            return;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(getContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * The labels of the header and the footer.
     */
    public class LoadingLayoutProxy {
        public void setReleaseLabel(CharSequence label) {
            mHeader.mReleaseLabel = label;
            mFooter.mReleaseLabel = label;
            setState(mState);
        }

        public void setRefreshingLabel(CharSequence label) {
            mHeader.mRefreshingLabel = label;
            mFooter.mRefreshingLabel = label;
            setState(mState);
        }
    }

    private static class LoadingLayout {
        final View mView;
        final TextView mText;
        final TextView mSubText;
        CharSequence mPullLabel;
        CharSequence mReleaseLabel;
        CharSequence mRefreshingLabel;

        LoadingLayout(Context context, int pullLabelRes) {
            mView = LayoutInflater.from(context).inflate(R.layout.ptr_loading_layout, null);
            mText = mView.findViewById(R.id.ptr_text);
            mSubText = mView.findViewById(R.id.ptr_sub_text);
            mPullLabel = context.getText(pullLabelRes);
            mReleaseLabel = context.getText(R.string.mv_ptr_release_to_refresh_label);
            mRefreshingLabel = context.getText(R.string.mv_ptr_refreshing_label);
            mText.setText(mPullLabel);
        }

        /** Pulled this far the release starts a refresh, and a refresh keeps it this open. */
        int getTriggerHeight() {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mView.measure(spec, spec);
            return mView.getMeasuredHeight();
        }
    }
}
