package com.quavolin.core.bean;

/**
 * The clock that statistics are stamped with.
 */
public class TimestampBean {

    private static final TimestampBean sInstance = new TimestampBean();

    public static TimestampBean getTm() {
        return sInstance;
    }

    public long getCurServerTime() {
        return System.currentTimeMillis();
    }
}
