/*
 * Connects a ClosureLoadLayout to a ClosurePlayer and acts as that layout's callback, turning
 * play-flow events into loading, request-error, jump-error and IP-error screens. The constructor
 * builds the layout from the player's activity and adds it to the player view. start() then shows
 * the first loading state and registers this object as the callback. Each method that changes what
 * the layout shows ends with checkInterput, which copies the layout's error-tag state onto the
 * player's top error bar. Some error callbacks go to the player's flow, some open web pages from
 * the current video's jump link, and one posts to the global message bus.
 */
package com.quavolin.android.closureLib.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.config.WebViewActivityConfig;
import com.quavolin.android.client.component.view.PlayLoadLayout;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.listener.ClosureLoadLayoutFragementListener;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.statistics.StattisticsHelper;
import com.quavolin.android.closureLib.view.ClosureLoadLayout;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.BloomVideoUtils;

import java.util.HashMap;

public class ClosureLoadController implements PlayLoadLayout.PlayLoadLayoutCallBack, ClosureLoadLayoutFragementListener {

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this controller;
     * onDestory clears all of its pending work by passing a null token.
     */
    private Handler mHandler = new Handler();
    private ClosurePlayer mPlayer;

    private ClosureLoadLayout mLoadLayout;

    /**
     * The player must already hold its activity and player view, because the constructor reads
     * both of them.
     */
    public ClosureLoadController(ClosurePlayer player) {
        mPlayer = player;
        mLoadLayout = new ClosureLoadLayout(mPlayer.mActivity);

        mLoadLayout.setPlayer(player);
        mPlayer.mPlayerView.addLoadingLayout(mLoadLayout);
    }

    public void start() {
        // The initial loading state appears before this controller becomes the layout's callback.
        mLoadLayout.getLoadingView().loadingVideo(null);
        mLoadLayout.setCallBack(this);
    }

    public void setVisibility(boolean visibility) {
        mLoadLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestErr() {
        if (mPlayer.getFlow() != null) {
            mPlayer.getFlow().requestErr();
        }

    }

    @Override
    public void onDemandErr() {

    }

    @Override
    public void onPlayFailed() {

    }

    @Override
    public void closeDlna(boolean isFull2Picture) {

    }

    @Override
    public void onNetChangeErr() {
        // A network change counts as a request failure, so it reaches the flow's requestErr only
        // when a flow exists.
        onRequestErr();
    }

    @Override
    public void onJumpErr() {
        // Nothing happens unless both a flow and its current playing video are present.
        if(mPlayer.getFlow()==null){
            return;
        }
        ClosurePlayFlow flow = mPlayer.getFlow();

        if (flow.mCurrentPlayingVideo == null)
            return;
        VideoBean video = flow.mCurrentPlayingVideo;
        WebViewActivityConfig config = new WebViewActivityConfig(mPlayer.mActivity);
        config.launch(video.jumpLink, true, false, 16);
    }

    @Override
    public void onJumpNewErr() {
        if(mPlayer.getFlow()==null){
            return;
        }
        ClosurePlayFlow flow = mPlayer.getFlow();
        if(flow.mCurrentPlayingVideo == null)
            return;
        VideoBean video = flow.mCurrentPlayingVideo;
        // The jump link goes through checkUrl before it is put in the intent, so the web activity
        // receives the normalised form.
        String url = BloomVideoUtils.checkUrl(video.jumpLink);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("loadType", video.title);
        intent.putExtra("jumpType", 1);
        if (video.jumpLinkHeader != null) {
            // The headers are copied into a HashMap so that the extra is stored as a serializable
            // map, whatever map type jumpLinkHeader holds.
            intent.putExtra("playHeader", new HashMap(video.jumpLinkHeader));
        }
        intent.setClass(mPlayer.mActivity, BaseNewWebActivity.class);
        mPlayer.mActivity.startActivity(intent);

        // The play record is saved after the web page launches, and only when the flow has a
        // record and the player has an album fragment.
        if(flow.mPlayRecord!=null &&mPlayer!=null&&mPlayer.mAlbumPlayFragment!=null) {
            mPlayer.mAlbumPlayFragment.savePlayRecord(flow, flow.mPlayRecord);
        }

    }

    @Override
    public void backFromLoading() {
        // Back is handled here only when the player does not intercept it, and the music service
        // is closed only when the activity is a ClosurePlayActivity.
        if (mPlayer != null && !mPlayer.interceptBack()) {
            if (mPlayer.mActivity instanceof ClosurePlayActivity) {
                mPlayer.mActivity.closeMusicService(true, true);
            }
        }

    }

    @Override
    public void commitErrorInfo() {
        // Posts message code 102 on the global bus with the activity as its payload.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(102, mPlayer.mActivity));
    }

    @Override
    public void calledInError() {

    }

    @Override
    public void calledInFinish() {

    }

    @Override
    public void setIsVip(boolean isPayErr) {
        mLoadLayout.setVip(isPayErr);
    }

    @Override
    public void onVipErr(boolean isAutoErrorWhenPlaying) {

    }

    @Override
    public boolean isLoadingShow() {
        // Reports false when there is no layout.
        if (mLoadLayout != null)
            return mLoadLayout.isLoadingShow();
        return false;
    }

    @Override
    public boolean isErrorTagShow() {
        if (mLoadLayout != null) {
            return mLoadLayout.isErrorTagShow();
        }
        return false;
    }

    @Override
    public void finish() {
        if (mLoadLayout != null) {
            // After the layout finishes, checkInterput runs so the top bar's LoadError flag
            // matches the layout's new error-tag state.
            mLoadLayout.finish();
        }
        checkInterput();
    }

    @Override
    public void onErrorInPlayFlow(String errorMsg, String errorCode, String btnText) {

        // The album fragment is told the flow has finished before the error screen appears, and
        // statistics are recorded last using the error code and the current flow.
        if (mPlayer != null && mPlayer.mAlbumPlayFragment != null) {
            mPlayer.mAlbumPlayFragment.onFlowFinish();
        }

        requestError(errorMsg, errorCode, btnText);

        StattisticsHelper.updatePlayErrorStatistics(errorCode, mPlayer.getFlow());
    }

    @Override
    public void requestError( String error, String errorCode, String btnText) {
        if (mLoadLayout != null) {
            // The overload is chosen by which texts are present. An empty error gives the default
            // screen. Error "Timeout" with an empty code gives the message-and-button form. Both
            // non-empty give the full three-argument form.
            if(TextUtils.isEmpty(error))
                mLoadLayout.getRequestErrorView().requestError();
            else if(TextUtils.isEmpty(errorCode))
                mLoadLayout.getRequestErrorView().requestError(error,btnText);
            else
                mLoadLayout.getRequestErrorView().requestError( error, errorCode, btnText);

        }

        checkInterput();
    }

    @Override
    public void loading() {
        // Every loading overload funnels into the three-argument form; the int version first
        // resolves a string resource through the application.
        loading(true, null,false);
    }

    @Override
    public void loading(int showTextId) {
        loading(true,BloomBaseApplication.getInstance().getString(showTextId),false);
    }

    @Override
    public void  loading(String loadingMsg){
        loading(true,loadingMsg,false);
    }

    @Override
    public void  loading(boolean showText,String loadingMsg,boolean showWillPlay){
        if(mLoadLayout!=null){
            mLoadLayout.getLoadingView().loading(showText,loadingMsg,showWillPlay);
        }
        checkInterput();
    }

    @Override
    public void jumpError(int backStringRes) {
        if(mLoadLayout!=null){
            // A backStringRes of -1 selects the default jump-error text instead of a resource.
            if(backStringRes==-1)
                mLoadLayout.getJumpErrorView().jumpError();
            else
                mLoadLayout.getJumpErrorView().jumpError(backStringRes);
        }
        checkInterput();
    }

    @Override
    public void jumpError(String jumpText1, String jumpText2, boolean showClose) {
        if(mLoadLayout!=null){
            mLoadLayout.getJumpErrorView().jumpError(jumpText1, jumpText2,showClose);
        }
        checkInterput();
    }

    @Override
    public void ipError(String areaLimit, PlayLoadLayout.IpErrorArea area) {
        if(mLoadLayout!=null){
            mLoadLayout.getIpErrorView().ipError(areaLimit,area);
        }
        checkInterput();
    }

    @Override
    public void autoJumpWeb(VideoBean data) {
        if(data==null) return;

        try {
            // Any exception while parsing or launching is caught and dropped, for example a null
            // jump link or no app able to handle ACTION_VIEW, so the caller is not affected.
            Uri uri = Uri.parse(data.jumpLink);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            mPlayer.mActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {

    }

    // Keeps the top error bar in step with the load layout's error state
    private void checkInterput(){
        ClosureErrorTopController errorTopController = mPlayer.mErrorTopController;
        // Without a top error controller on the player, the bar is left alone.
        if(errorTopController==null) return;

        if (isErrorTagShow()){
            errorTopController.show(ClosureErrorTopController.AlbumErrorFlag.LoadError);
        }else{
            errorTopController.hide(ClosureErrorTopController.AlbumErrorFlag.LoadError);
        }
    }

    public void onDestory(){
        // The layout is finished after pending handler work is removed, so no queued callback runs
        // against it afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mLoadLayout.finish();
    }
}
