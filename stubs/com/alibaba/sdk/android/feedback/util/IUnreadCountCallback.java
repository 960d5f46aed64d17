/*
 * Stand-in for the Alibaba feedback SDK: receives the number of unread replies.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String errMsg);
}
