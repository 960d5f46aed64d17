/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK: the user's dislike of an ad.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
