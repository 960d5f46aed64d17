/*
 * Draws one overlay over the player that switches between a loading panel and an error panel,
 * never both, and sends its button taps to one callback. LoadingView, RequestErrorView,
 * JumpErrorView and IpErrorView are handles that callers get from the getters. Each one sets texts
 * and button visibility, then shows its panel through loading or showError, and both of those hide
 * the other panel. finish hides both panels and the layout itself. Until setCallBack is called,
 * taps do nothing and the error and finish notices are skipped.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolin.core.bean.VideoBean;
import com.rentero.app.mymv.R;

/**
 * The overlay of a player: the loading state and the error states (request, jump, area). Its
 * buttons call the PlayLoadLayoutCallBack: retry, report the error, open the video's web page,
 * leave.
 */
public class PlayLoadLayout extends FrameLayout {

    public interface PlayLoadLayoutCallBack {
        void onRequestErr();

        void onDemandErr();

        void onPlayFailed();

        void closeDlna(boolean isFull2Picture);

        void onNetChangeErr();

        void onJumpErr();

        void onJumpNewErr();

        void backFromLoading();

        void commitErrorInfo();

        void calledInError();

        void calledInFinish();

        void onVipErr(boolean isAutoErrorWhenPlaying);
    }

    /**
     * The area rule that keeps a video from playing here.
     */
    public enum IpErrorArea {
    }

    /**
     * Found once in the constructor from play_load_layout and never reassigned.
     */
    private final View mLoadingPanel;
    private final TextView mLoadingText;
    private final TextView mWillPlayText;
    private final View mLoadingBack;
    private final View mErrorPanel;
    private final TextView mErrorText;
    private final TextView mErrorCode;
    private final TextView mRetryBtn;
    private final View mReportBtn;
    private final TextView mJumpBtn;
    private final View mJumpOldBtn;
    private final TextView mCloseBtn;
    /**
     * Null until setCallBack; every use checks it first.
     */
    private PlayLoadLayoutCallBack mCallBack;
    /**
     * Read when retry is tapped, so setVip changes what retry does even while an error already
     * shows.
     */
    private boolean mIsVip;

    /**
     * Each handle is made once per layout, and its getter returns that same instance each time; as
     * inner classes they work on this layout's views.
     */
    private final LoadingView mLoadingView = new LoadingView();
    private final RequestErrorView mRequestErrorView = new RequestErrorView();
    private final JumpErrorView mJumpErrorView = new JumpErrorView();
    private final IpErrorView mIpErrorView = new IpErrorView();

    public PlayLoadLayout(Context context) {
        super(context);
        // Inflating with attach set to true adds the views as children of this FrameLayout, so
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.play_load_layout, this, true);
        mLoadingPanel = findViewById(R.id.play_loading);
        mLoadingText = findViewById(R.id.play_loading_text);
        mWillPlayText = findViewById(R.id.play_will_play_text);
        mLoadingBack = findViewById(R.id.play_loading_back);
        mErrorPanel = findViewById(R.id.play_error);
        mErrorText = findViewById(R.id.play_error_text);
        mErrorCode = findViewById(R.id.play_error_code);
        mRetryBtn = findViewById(R.id.play_retry_btn);
        mReportBtn = findViewById(R.id.play_report_btn);
        mJumpBtn = findViewById(R.id.play_jump_btn);
        mJumpOldBtn = findViewById(R.id.play_jump_old_btn);
        mCloseBtn = findViewById(R.id.play_close_btn);
        // One listener serves every button and tells them apart by identity.
        OnClickListener clicks = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    return;
                }
                // After a pay error, retry asks for the VIP step with onVipErr(false); otherwise
                // it asks for a new request with onRequestErr.
                if (v == mRetryBtn) {
                    if (mIsVip) {
                        mCallBack.onVipErr(false);
                    } else {
                        mCallBack.onRequestErr();
                    }
                } else if (v == mReportBtn) {
                    mCallBack.commitErrorInfo();
                } else if (v == mJumpBtn) {
                    mCallBack.onJumpNewErr();
                } else if (v == mJumpOldBtn) {
                    mCallBack.onJumpErr();
                } else {
                    // Both the close button and the loading back button end here.
                    mCallBack.backFromLoading();
                }
            }
        };
        // Six views share the listener, the loading back button among them; a button not in this
        // array gets no click handling.
        for (View button : new View[]{mRetryBtn, mReportBtn, mJumpBtn, mJumpOldBtn, mCloseBtn, mLoadingBack}) {
            button.setOnClickListener(clicks);
        }
    }

    public void setCallBack(PlayLoadLayoutCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * A pay error: the retry button then asks for the VIP step (onVipErr) instead of a new request.
     */
    public void setVip(boolean isVip) {
        mIsVip = isVip;
    }

    public boolean isLoadingShow() {
        // True only when both the layout and the loading panel are visible, so after finish it is
        // false.
        return getVisibility() == VISIBLE && mLoadingPanel.getVisibility() == VISIBLE;
    }

    public boolean isErrorTagShow() {
        // True only when both the layout and the error panel are visible.
        return getVisibility() == VISIBLE && mErrorPanel.getVisibility() == VISIBLE;
    }

    /**
     * Takes the overlay away: the video shows.
     */
    public void finish() {
        // Both panels are hidden along with the layout, so making the layout visible again alone
        // would show an empty overlay.
        mLoadingPanel.setVisibility(GONE);
        mErrorPanel.setVisibility(GONE);
        setVisibility(GONE);
        // calledInFinish runs on every finish, even when the overlay was already hidden.
        if (mCallBack != null) {
            mCallBack.calledInFinish();
        }
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    public RequestErrorView getRequestErrorView() {
        return mRequestErrorView;
    }

    public JumpErrorView getJumpErrorView() {
        return mJumpErrorView;
    }

    public IpErrorView getIpErrorView() {
        return mIpErrorView;
    }

    /**
     * The title of the video about to play, for the will-play hint; none here.
     */
    protected String getWillPlayTitle() {
        // Returning null keeps the will-play hint hidden in loading(), whatever showWillPlay says.
        return null;
    }

    /**
     * Shows the error panel with the text, the code line when code is given, the retry and report
     * buttons or the jump buttons, and the close button when closeText is given.
     */
    private void showError(String text, String code, boolean retry, boolean jump, String closeText) {
        mErrorText.setText(text);
        // The code is filled into the play_error_code template, so "E1" shows as that line with E1
        // in it; an empty or null code blanks and hides the line.
        mErrorCode.setText(TextUtils.isEmpty(code) ? "" : getContext().getString(R.string.play_error_code, code));
        mErrorCode.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
        // Retry and report always show or hide together, as do the two jump buttons.
        mRetryBtn.setVisibility(retry ? VISIBLE : GONE);
        mReportBtn.setVisibility(retry ? VISIBLE : GONE);
        mJumpBtn.setVisibility(jump ? VISIBLE : GONE);
        mJumpOldBtn.setVisibility(jump ? VISIBLE : GONE);
        // A null closeText hides the close button.
        mCloseBtn.setVisibility(closeText == null ? GONE : VISIBLE);
        mCloseBtn.setText(closeText);
        // The loading back button is hidden here, so during an error only the close button, when
        // shown, leads to backFromLoading.
        mLoadingPanel.setVisibility(GONE);
        mLoadingBack.setVisibility(GONE);
        mErrorPanel.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // calledInError runs after the panel is visible, once for every error shown.
        if (mCallBack != null) {
            mCallBack.calledInError();
        }
    }

    public class LoadingView {

        /**
         * The first loading state; with a video, the hint names it.
         */
        public void loadingVideo(VideoBean video) {
            // loading(true, null, false) shows the default text and clears the hint, and then a
            // given video's title fills it, so this hint comes from the video rather than from
            // getWillPlayTitle.
            loading(true, null, false);
            if (video != null) {
                mWillPlayText.setText(getContext().getString(R.string.play_will_play, video.title));
                mWillPlayText.setVisibility(VISIBLE);
            }
        }

        /**
         * msg, or the default text, when showText; the will-play hint when showWillPlay and a video
         * is about to play.
         */
        public void loading(boolean showText, String msg, boolean showWillPlay) {
            // An empty or null msg falls back to play_loading; the text is set even when it is
            // then hidden.
            mLoadingText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.play_loading) : msg);
            mLoadingText.setVisibility(showText ? VISIBLE : GONE);
            // A false showWillPlay or a null title clears and hides the hint, which also removes a
            // title that loadingVideo set earlier.
            String title = showWillPlay ? getWillPlayTitle() : null;
            mWillPlayText.setText(title == null ? "" : getContext().getString(R.string.play_will_play, title));
            mWillPlayText.setVisibility(title == null ? GONE : VISIBLE);
            // Hiding the error panel here lets callers go from an error straight to loading
            // without calling finish; no callback runs when loading shows.
            mErrorPanel.setVisibility(GONE);
            mLoadingPanel.setVisibility(VISIBLE);
            mLoadingBack.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
    }

    public class RequestErrorView {

        public void requestError() {
            // Shows play_net_error with the default retry text and no code line.
            requestError(getContext().getString(R.string.play_net_error), null, null);
        }

        public void requestError(String err, String btnText) {
            requestError(err, null, btnText);
        }

        public void requestError(String err, String code, String btnText) {
            // An empty btnText goes back to play_retry, since the button keeps whatever text an
            // earlier call set.
            mRetryBtn.setText(TextUtils.isEmpty(btnText) ? getContext().getString(R.string.play_retry) : btnText);
            // Retry and report buttons only: no jump buttons and no close button.
            showError(err, code, true, false, null);
        }
    }

    public class JumpErrorView {

        public void jumpError() {
            // showClose is false, so there is no close button, and the jump button reads
            // play_jump.
            jumpError(getContext().getString(R.string.play_jump_error), null, false);
        }

        /**
         * The default texts, with a close button that reads backStringRes.
         */
        public void jumpError(int backStringRes) {
            // Sets the jump text itself because it calls showError directly rather than the
            // three-argument form.
            mJumpBtn.setText(R.string.play_jump);
            showError(getContext().getString(R.string.play_jump_error), null, false, true, getContext().getString(backStringRes));
        }

        /**
         * jumpText1 says why; jumpText2, when given, is the web button's text.
         */
        public void jumpError(String jumpText1, String jumpText2, boolean showClose) {
            mJumpBtn.setText(TextUtils.isEmpty(jumpText2) ? getContext().getString(R.string.play_jump) : jumpText2);
            // When showClose is true, the close button reads play_back.
            showError(jumpText1, null, false, true, showClose ? getContext().getString(R.string.play_back) : null);
        }
    }

    public class IpErrorView {

        public void ipError(String areaLimit, IpErrorArea area) {
            // An empty areaLimit gives play_ip_error. No retry or jump buttons show, only the
            // close button reading play_back, so the only way on is backFromLoading.
            showError(TextUtils.isEmpty(areaLimit) ? getContext().getString(R.string.play_ip_error) : areaLimit, null, false,
                    false, getContext().getString(R.string.play_back));
        }
    }
}
