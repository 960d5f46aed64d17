package com.quavolin.advertiselib.advert.KCAD;

/**
 * Callbacks of a full-screen video ad.
 */
public interface KCVideoListener {
    void onError(String code, String msg);

    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onVideoEnd();
}
