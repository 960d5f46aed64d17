package com.mm.appmodule.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Waits a given time on the main thread, then calls timeoutCallBack if an answer has come
 * (setUpHasResponse(true)); else the answer calls it when it comes. Once the wait is over, every
 * answer calls it at once.
 */
public class TimeOutManger implements Handler.Callback {

    public interface TimeOutListener {
        void timeoutCallBack();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private TimeOutListener mListener;
    private boolean mTimedOut;
    private boolean mHasResponse;

    public void setListener(TimeOutListener listener) {
        mListener = listener;
    }

    /**
     * Starts a wait of timeoutMs, sent as message what.
     */
    public void execute(int what, long timeoutMs) {
        cancelAll();
        mHandler.sendEmptyMessageDelayed(what, timeoutMs);
    }

    @Override
    public boolean handleMessage(Message msg) {
        mTimedOut = true;
        if (mHasResponse && mListener != null) {
            mListener.timeoutCallBack();
        }
        return true;
    }

    public void setUpHasResponse(boolean hasResponse) {
        mHasResponse = hasResponse;
        if (hasResponse && mTimedOut && mListener != null) {
            mListener.timeoutCallBack();
        }
    }

    /**
     * Drops the wait; nothing is called any more.
     */
    public void cancelAll() {
        mHandler.removeCallbacksAndMessages(null);
        mTimedOut = false;
        mHasResponse = false;
    }
}
