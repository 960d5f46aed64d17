/*
 * Callbacks the play flow uses to drive the load overlay. Four loading overloads cover no text, a
 * string resource, a message, and full control of the text and the will-play hint. There are two
 * jump-error forms, and two queries report which overlay is showing.
 */
package com.quavolin.android.closureLib.listener;

import com.quavolin.android.client.component.view.PlayLoadLayout;
import com.quavolin.core.bean.VideoBean;

/**
 * What the play flow tells the player's load overlay: loading, the error forms, the end.
 */
public interface ClosureLoadLayoutFragementListener {

    void finish();

    void loading();

    void loading(int showTextId);

    void loading(String loadingMsg);

    void loading(boolean showText, String loadingMsg, boolean showWillPlay);

    void requestError(String error, String errorCode, String btnText);

    void jumpError(int backStringRes);

    void jumpError(String jumpText1, String jumpText2, boolean showClose);

    void ipError(String areaLimit, PlayLoadLayout.IpErrorArea area);

    void onErrorInPlayFlow(String errorMsg, String errorCode, String btnText);

    void setIsVip(boolean isPayErr);

    boolean isLoadingShow();

    boolean isErrorTagShow();

    void autoJumpWeb(VideoBean data);
}
