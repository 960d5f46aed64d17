package com.quavolin.advertiselib.advert.KCAD;

import android.view.View;

import java.util.List;

/**
 * Callbacks of a feed (information) ad rendered into a container.
 */
public interface KCInformationListener {
    void loadSuccess(List<View> views);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);

    void onRenderFail(View view);

    void onRenderSuess(View view);

    void onError(String code, String msg);

    void onVideoPlayError(View view, String code, String msg);
}
