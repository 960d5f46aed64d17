package com.quavolin.advertiselib.advert.KCAD;

/**
 * Callbacks of a splash ad.
 */
public interface KCListener {
    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String msg);
}
