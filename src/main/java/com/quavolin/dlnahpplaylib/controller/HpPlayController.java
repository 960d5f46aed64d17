/*
 * Drives casting of the host app's video to a receiver found through LelinkSourceSDK, and turns
 * the SDK's browse, connect and player callbacks into a DLNAState and updates on a playing view. A
 * search opens the device popup that fits the current orientation, starts browsing and a repeating
 * timer, and passes results to two device-list controllers. Choosing a device goes through play(),
 * which either connects first (onConnect then fetches the URL) or fetches the URL at once; doPlay
 * then builds the media info and starts it at a saved or host-player position. Subclasses supply
 * the play URL and the playback hooks. SDK callbacks hand UI work to one shared main-thread
 * handler, while fields such as mState, mseek and mPosition are shared between callbacks and the
 * protocol methods.
 */
package com.quavolin.dlnahpplaylib.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quavolin.android.client.component.messagemodel.DLNAProtocol;
import com.quavolin.android.client.component.messagemodel.DLNAToPlayerProtocol;
import com.quavolin.android.client.component.task.RequestVideoPlayUrlTask;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.network.volley.ThreadManager;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.ToastUtils;
import com.quavolin.core.utils.UIsUtils;
import com.quavolin.dlnahpplaylib.R;
import com.quavolin.dlnahpplaylib.listener.DLNAListener;
import com.quavolin.dlnahpplaylib.view.AlbumDlnaPlayingView;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 乐播 dlna
 */
public abstract class HpPlayController implements DLNAListener, DLNAProtocol {
    protected static final String TAG          = "hpplayer";
    /**
     * Cleared to false by resetValues on quit; nothing else in this class sets it.
     */
    public boolean       mIsPlayingNext;// 是否正在播放下一次
    protected boolean    mIsSearchOtherDevices;
    protected boolean    mIsAlbum = false;
    /**
     * Latest position from onPositionUpdate, kept only while the current device reports connected;
     * onStop copies it into mseek when the state was PLAYING.
     */
    protected long       mPosition;
    protected long       mDuration;
    /**
     * Set true by the player onStart and false by onStop; the five-second check scheduled after a
     * stop disconnects only if this is still false.
     */
    private   boolean    isPlaying;
    /**
     * A positive value takes priority over the host player position in doPlay and is then zeroed,
     * so it is used once; it is passed unchanged to setStartPosition, while the host position is
     * divided by 1000. Set by protocolStart, protocolSeek and onStop.
     */
    protected int        mseek;  // 重连后seek的位置
    /**
     * Set by rePlay and cleared by onStart; while true, connect and player errors also show the
     * retry-failed toast.
     */
    protected boolean    mIsRetry;
    protected boolean    mIsPlayingDlna;
    /**
     * Host player bridge, left for subclasses to assign. doPlay reads its position, stop pauses it
     * and isLock queries it; doPlay and getPlayerRoot dereference it directly, so it must be set
     * before they run.
     */
    protected DLNAToPlayerProtocol mToPlayerProtocol;

    private static final int     PORT_VOLUME = 0;
    private static final int     PORT_SEEK = 1;
    private static final int     PORT_PLAY_PAUSE = 2;
    private static final int     PORT_PLAY = 3;
    private static final int     PORT_STOP = 4;
    private static final int     PORT_PLAY_BACKGROUP = 5;

    /**
     * 投屏状态#枚举
     */
    public enum DLNAState {
        IDLE,           // 空闲状态
        SEARCHING,      // 正在搜索
        CONNECTING,     // 正在连接
        PLAYING,        // 正在播放
        PAUSE,          // 暂停
        ERROR,          // 错误
        DISCONNECT      // 链接断开
    }

    /**
     * Shared by SDK callbacks and protocol methods. PLAYING comes from onStart, resume and
     * onTransportStateChange, PAUSE from pause(), IDLE from stop, CONNECTING from play and
     * SEARCHING from startSearch; ERROR and DISCONNECT are only ever shown on the view, never
     * stored here.
     */
    public DLNAState  mState = DLNAState.IDLE;

    private String    mCurrPlayingUrl = "";
    private int       mMediaDuration; // 媒体#持续时长
    /**
     * Kept so stopSearchTimer can cancel the interval; startSearchTimer cancels the old one first,
     * so only one timer runs.
     */
    private Subscription mSearchTimerSubscription;
    /**
     * Pending five-second check scheduled by onStop; each new stop cancels the previous one, and
     * quit with stopRomoteDevice cancels it.
     */
    private Subscription delayedDisconnectTask;
    /**
     * Device returned by getDevice. It is set from the SDK's first connected device at
     * construction, by play before connecting, and by both connect callbacks along with the
     * connect flag they set.
     */
    private LelinkServiceInfo mConnectingDevice;
    /**
     * Wall-clock millis stored by onStart; onStop resets it to zero.
     */
    private long      dlnaStartPlayTime;// 记录开始启动设备#播放时间

    /**
     * Optional callback given to stop(); it runs once on the main thread at the next player onStop
     * and is then cleared. A later stop with a new runnable replaces one that has not run yet.
     */
    private Runnable mActionAfterStop;

    private Context mContext;
    private HpPlayDevicePop mDevicePop;
    private HpPlayDeviceHalfPopWindow mHalfDevicePop;
    private HpPlayDeviceController mDevicesController;
    private HpPlayDeviceController mDevicesHalfController;
    private AlbumDlnaPlayingView mPlayingView;
    private View mView;

    /**
     * Delegates with a null view, which is passed on to both device popups.
     */
    public HpPlayController(Context context) {
        this(context , null);
    }

    /**
     * The device controllers are built and linked to this controller before the SDK listeners are
     * registered, since the browse callback calls into them.
     */
    public HpPlayController(Context context, View view) {
        this.mContext = context;
        this.mView = view;
        log("HpPlayController init");

        // A failed bind is only logged; construction carries on either way.
        LelinkSourceSDK.getInstance().bindSdk(mContext, APP_ID, APP_SECRET, new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean success) {
                if (!success) {
                    log("HpPlayController init error");
                }
            }
        });

        log("HpPlayController setOnBrowseListener");
        mDevicePop = new HpPlayDevicePop(context, view);
        mDevicesController = mDevicePop.getDeviceController();
        mDevicesController.setPlayController(this);

        mHalfDevicePop = new HpPlayDeviceHalfPopWindow(context, view);
        mDevicesHalfController = mHalfDevicePop.getDeviceController();
        mDevicesHalfController.setPlayController(this);
        // Casts the context to Activity, so the context must be an Activity whose layout contains
        // dlna_playing_root.
        mPlayingView = new AlbumDlnaPlayingView(((Activity)context).findViewById(R.id.dlna_playing_root), HpPlayController.this);

        LelinkSourceSDK.getInstance().setBrowseResultListener(castDeviceServiceCallback);
        log("mHpplayLinkPlayer setPlayerListener");
        LelinkSourceSDK.getInstance().setConnectListener(mConnectListener);
        LelinkSourceSDK.getInstance().setPlayListener(mPlayStateListener);

        // Adopts the SDK's first already-connected device, so a controller created mid-session can
        // keep using that device through getDevice.
        List<LelinkServiceInfo> infos = LelinkSourceSDK.getInstance().getConnectInfos();
        if(!BaseTypeUtils.isListEmpty(infos)){
            mConnectingDevice = infos.get(0);
        }
    }

    private static final String APP_ID     = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * UI updates and subclass hooks are posted to the main-thread handler; plain field writes
     * happen on whichever thread delivers the callback.
     */
    private ILelinkPlayerListener mPlayStateListener = new ILelinkPlayerListener() {
        @Override
        public void onStart() {
            log("ILelinkPlayerListener onPlayStart");
            dlnaStartPlayTime = System.currentTimeMillis();
            mState = DLNAState.PLAYING;
            mHandler.post(new Runnable() {
                public void run() {
                    showPlayingState(DLNAState.PLAYING);
                    HpPlayController.this.onStart();


                    Map<String, String> map = new HashMap<String, String>();
                    map.put("state", "onStart");
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);
                }
            });
            // Set after the post on the callback thread; once a retried play reaches onStart,
            // later failures no longer show the retry-failed toast.
            isPlaying = true;
            mIsRetry = false;
        }

        @Override
        public void onPause() {
            // Unlike pause(), this callback leaves mState unchanged; only the view and the
            // subclass hook are told.
            LogInfo.log(TAG,"ILelinkPlayerListener onPlayPause");
            mHandler.post(new Runnable() {
                public void run() {
                    showPlayingState(DLNAState.PAUSE);
                    HpPlayController.this.onPause();

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("state", "onPause");
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);
                }
            });
        }

        @Override
        public void onStop() {
            LogInfo.log(TAG,"ILelinkPlayerListener onPlayStop");
            /** 播放结束状态 */
            isPlaying = false;
            // Posted, so the stop action runs on the main thread after this callback returns.
            mHandler.post(new Runnable() {
                public void run() {
                    if(mActionAfterStop != null){
                        mActionAfterStop.run();
                        mActionAfterStop = null;
                    }
                }
            });
            // Saves the last reported position only when stopped mid-play, so the next doPlay
            // starts from it; for example, mPosition 125 leads to setStartPosition(125).
            if (mState == HpPlayController.DLNAState.PLAYING) {
                mseek = (int) mPosition;
            }

            // Cancels an earlier pending check so only the newest stop can schedule a disconnect.
            if (delayedDisconnectTask != null && !delayedDisconnectTask.isUnsubscribed()) {
                delayedDisconnectTask.unsubscribe();
            }

            log("start check video play for 5s ");
            // If no onStart arrives within five seconds, isPlaying is still false and the device
            // is disconnected; the view shows DISCONNECT only when disConnect returns true.
            delayedDisconnectTask = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (!isPlaying) {
                        LogInfo.log(TAG, "mHpplayLinkPlayer call disConnect");
                        if (LelinkSourceSDK.getInstance().disConnect(getDevice())) {
                            LogInfo.log(TAG, "instant onDisConnect");
                            showPlayingState(HpPlayController.DLNAState.DISCONNECT);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable != null) {
                        Log.e(TAG, "remove quit task error:" + throwable.getLocalizedMessage());
                    }
                }
            });

            // Cleared so the next onStart records a fresh start time.
            if (dlnaStartPlayTime > 0) {
                dlnaStartPlayTime = 0;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("state", "onStop");
            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);

        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onInfo(int what, String extra) {
            LogInfo.log(TAG,"ILelinkPlayerListener onInfo,what:" + what + ",extra:" + extra);
        }

        // Shows ERROR on the view without changing mState.
        @Override
        public void onError(int what, int extra) {
            LogInfo.log(TAG,"ILelinkPlayerListener onError,what:" + what + ",extra:" + extra);
            mHandler.post(new Runnable() {
                public void run() {
                    if (mIsRetry) {
                        Toast.makeText(mContext, R.string.dlna_retry_fail, Toast.LENGTH_SHORT).show();
                    }
                    showPlayingState(HpPlayController.DLNAState.ERROR);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("state", "onError");
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);

                }
            });
        }

        @Override
        public void onVolumeChanged(float percent) {
            LogInfo.log(TAG,"ILelinkPlayerListener onVolumeChanged:" + percent);
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            LogInfo.log(TAG,"ILelinkPlayerListener onPositionUpdate:" + duration + "," + position);
            // Positions are stored only while the current device is flagged connected; during
            // CONNECTING they are stored but not forwarded to onProcess.
            if (mConnectingDevice != null && mConnectingDevice.isConnect()) {
                mPosition = position;
                mDuration = duration;
                if (mState != HpPlayController.DLNAState.CONNECTING) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            // Reads mPosition when the runnable runs, not the value from this
                            // callback, and truncates it from long to int.
                            onProcess((int) mPosition);
                        }
                    });
                }
            }
        }

        @Override
        public void onCompletion() {
            log("ILelinkPlayerListener onCompletion");
            // Routes completion to playNext on the main thread; the playNext in this class only
            // logs.
            mHandler.post(new Runnable() {
                public void run() {
                    playNext();
                }
            });
        }

        @Override
        public void onSeekComplete(int percent) {
            log("ILelinkPlayerListener onSeekComplete:" + percent);
        }
    };

    private IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(final LelinkServiceInfo info, int state) {
            LogInfo.log(TAG,"onConnected:" + info.getName());
            info.setConnect(true);
            mConnectingDevice = info;
            mHandler.post(new Runnable() {
                public void run() {
                    AsyncGetPlayUrl(new RequestVideoPlayUrlTask.GetDlnaUrlInterface() {
                        @Override
                        public void getRealUrl(String url,Map<String, String> header) {
                            String headerStr = JSON.toJSONString(header);
                            doPlay(url,headerStr);
                        }
                    });
                }
            });
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            LogInfo.log(TAG,"onDisConnect");
            info.setConnect(false);
            mConnectingDevice = info;
            if (what == 212000) {
                LogInfo.log(TAG,"onDisConnect,isRetry:" + mIsRetry);
                mHandler.post(new Runnable() {
                    public void run() {
                        showPlayingState(HpPlayController.DLNAState.DISCONNECT);
                        if (mIsRetry) {
                            Toast.makeText(mContext, R.string.dlna_retry_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                LogInfo.log(TAG,"onConnectError,isRetry:" + mIsRetry);
                mHandler.post(new Runnable() {
                    public void run() {
                        showPlayingState(HpPlayController.DLNAState.ERROR);
                        if (mIsRetry) {
                            Toast.makeText(mContext, R.string.dlna_retry_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };


    /**
     * 查找设备返回
     */
    private IBrowseListener castDeviceServiceCallback = new IBrowseListener() {
        // The comma-joined list of names is built only for the log line.
        @Override
        public void onBrowse(int state, final List<LelinkServiceInfo> infoList) {
            StringBuilder log = new StringBuilder();
            if(!BaseTypeUtils.isListEmpty(infoList)){
                for (LelinkServiceInfo info : infoList) {
                    log.append(info.getName()).append(",");
                }
            }

            LogInfo.log(TAG,"on browse returnd with code:" + state + ",list:" + log.toString());
            // An empty result is ignored when every non-null controller already has devices, which
            // keeps the last list on screen; if any non-null controller has none, the no-device UI
            // is shown.
            if (BaseTypeUtils.isListEmpty(infoList)) {
                if ((mDevicesController == null || mDevicesController.hasDevices())
                        && (mDevicesHalfController == null || mDevicesHalfController.hasDevices())) {
                    return;
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        showNoDevice();
                    }
                });
                return;
            }
            // Filtering and display run on the main thread, and both controllers get the same list
            // instance.
            mHandler.post(new Runnable() {
                public void run() {
                    filterOfflineDevices(infoList);
                    mDevicesController.showDevices(infoList);
                    mDevicesHalfController.showDevices(infoList);
                }

                // Rewrites the list in place to its online entries, but only if at least one is
                // online and some are offline. For example, 3 devices with 2 online become those
                // 2, while 3 devices with none online stay as all 3.
                private void filterOfflineDevices(List<LelinkServiceInfo> infoList) {
                    if (BaseTypeUtils.isListEmpty(infoList)) {
                        return;
                    }

                    List<LelinkServiceInfo> temp = new ArrayList<>();
                    for (LelinkServiceInfo info : infoList) {
                        if (info.isOnLine()) {
                            temp.add(info);
                        }
                    }
                    if (temp.size() > 0 && temp.size() != infoList.size()) {
                        infoList.clear();
                        infoList.addAll(temp);
                    }
                }
            });
        }
    };

    /**
     * Debug logging of each device with its hash code; a null or empty list logs nothing.
     */
    public void printDevice(String msg, List<LelinkServiceInfo> infoList){
        if(infoList != null && infoList.size() > 0){
            for (LelinkServiceInfo info : infoList) {
                Log.d("printDevice:", "when:" + msg + "," + info + "," + info.hashCode());
            }
        }
    }
    public void printDevice(String msg, LelinkServiceInfo info){
        if(info != null){
                Log.d("printDevice:", "when:" + msg + "," + info + "," + info.hashCode());
        }
    }

    /**
     * Static, so all instances share one main-looper handler; each posted runnable holds its
     * controller until it runs.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private void showNoDevice() {
        LogInfo.log(TAG,"showNoDevice");
        if (mDevicesController != null) {
            mDevicesController.showNoDevice();
        }
        if (mDevicesHalfController != null) {
            mDevicesHalfController.showNoDevice();
        }
    }

    /**
     * 搜索设备定时器
     */
    private void startSearchTimer() {
        LogInfo.log(TAG,"startSearchTimer");
        // Cancels any earlier interval so two timers never toggle browsing against each other.
        stopSearchTimer();
        // Ticks arrive once a second, counting from 0. Only every 15th tick acts, alternating by
        // the quotient. Ticks 15, 45 and 75 have an odd quotient and end the search. Ticks 0, 30
        // and 60 have an even quotient; they call startBrowse and put both lists back into the
        // searching state.
        mSearchTimerSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (aLong < 0) {
                    return;
                }
                long searchTime = aLong % 15;
                log("searching idle...." + searchTime);
                if (searchTime == 0) {
                    // 每15s交替：奇数周期停止搜索，偶数周期重新进入搜索状态
                    if (aLong / 15 % 2 == 1) {
                        log("stop search");
                        stopSearchDevice();
                    } else {
                        log("call search");
                        // startSearch has already called startBrowse, so tick 0 requests browsing
                        // again about one second later.
                        LelinkSourceSDK.getInstance().startBrowse();
                        if (mDevicesController != null) {
                            mDevicesController.deviceSearching();
                        }
                        if (mDevicesHalfController != null) {
                            mDevicesHalfController.deviceSearching();
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            // Errors are dropped; the interval keeps running until stopSearchTimer unsubscribes
            // it.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void play(LelinkServiceInfo lelinkServiceInfo) {
        // Fresh play: not a retry, and other playback is not stopped first.
        play(lelinkServiceInfo, false, false);
    }

    @Override
    public void play(final LelinkServiceInfo deviceInfo, boolean isRetry, boolean stopOtherDLNADevices) {
        LogInfo.log(TAG,"play");
        // A null device is ignored.
        if (deviceInfo == null) {
            return;
        }
        LogInfo.log(TAG,"play device:" + deviceInfo.getName());
        // A non-retry request for the device that is already playing is refused with a toast;
        // retries skip this check so protocolStart and rePlay can restart the same device.
        if (!isRetry && getDevice() != null && getDevice().isConnect() && mState == DLNAState.PLAYING) {
            if (isSameDevice(getDevice(),deviceInfo)) {
                UIsUtils.showToast(R.string.dlna_has_played_with_same_device);
                return;
            }
        }
        // stopSearch(false) cancels the timer and hides the popups but leaves SDK browsing
        // running.
        onStartPlay(false);
        stopSearch(false);
        if (stopOtherDLNADevices) {
            LelinkSourceSDK.getInstance().stopPlay();
        }
        mConnectingDevice = deviceInfo;
        boolean isConnected = false;

        // The SDK's connected list decides: the given device's connect flag is cleared unless it
        // matches a connected entry by isSameDevice, so a stale flag leads to a new connect rather
        // than a play on a dropped link.
        List<LelinkServiceInfo> connectedList = LelinkSourceSDK.getInstance().getConnectInfos();
        if(!BaseTypeUtils.isListEmpty(connectedList)){
            for (LelinkServiceInfo info : connectedList) {
                if(isSameDevice(deviceInfo, info)){
                    isConnected = true;
                    break;
                }
            }
        }
        if(!isConnected){
            deviceInfo.setConnect(false);
        }

        // If connected, the URL is fetched and played now; otherwise the state becomes CONNECTING
        // and the URL fetch waits for onConnect.
        if (deviceInfo.isConnect()) {
            LogInfo.log(TAG,"isConnected,doPlay");
            AsyncGetPlayUrl(new RequestVideoPlayUrlTask.GetDlnaUrlInterface() {
                @Override
                public void getRealUrl(String url,Map<String, String> header) {
                    String headerStr = JSON.toJSONString(header);
                    doPlay(url, headerStr);
                }
            });
        } else {
            // Sets mState and passes the same value to the view in one expression.
            showPlayingState(mState = DLNAState.CONNECTING);
            log("call connect");
            LelinkSourceSDK.getInstance().connect(deviceInfo);
        }
    }

    /**
     * With an empty URL, syncGetPlayUrl runs on a ThreadManager worker and onResponse handles its
     * result: null shows ERROR and empty does nothing. With a non-empty URL, the media info is
     * built and started directly on the calling thread.
     */
    private void doPlay(final String ayncPlayUrl,final String header) {
        LogInfo.log(TAG,"call doPlay");
        if (TextUtils.isEmpty(ayncPlayUrl)) {
            ThreadManager.getInstance().add(new ThreadManager.GlobalRunnable() {
                @Override
                public Object run() {
                    LogInfo.log(TAG,"call syncGetUrl");
                    String url = syncGetPlayUrl();
                    LogInfo.log(TAG,"syncGetUrl : " + url);
                    return url;
                }

                @Override
                public ThreadManager.GlobalRunnable deliveryOnMainThread() {
                    return super.deliveryOnMainThread();
                }

                @Override
                public void onResponse(Object result) {
                    if (result == null) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                showPlayingState(HpPlayController.DLNAState.ERROR);
                            }
                        });
                        return;
                    }

                    String playUrl = result.toString();

                    if (TextUtils.isEmpty(playUrl)) {
                        return;
                    }
                    LelinkPlayerInfo info = new LelinkPlayerInfo();
                    info.setType(102);
                    // A result starting with http is sent as a URL; anything else is sent as a
                    // local path.
                    if(playUrl.startsWith("http")){
                        if(!TextUtils.isEmpty(ayncPlayUrl)){
                            playUrl = ayncPlayUrl;
                        }
                        info.setUrl(playUrl);
                    }else{
                        info.setLocalPath(playUrl);
                    }
                    if(!TextUtils.isEmpty(header)){
                        info.setHeader(header);
                    }
                    log("mHpplayLinkPlayer setUrl:" + playUrl);
                    int currentPosition;
                    // Start position: a pending mseek is used once and cleared; otherwise the host
                    // player position is divided by 1000, so 83500 becomes 83.
                    if (mseek > 0) {
                        currentPosition = mseek;
                        LogInfo.log(TAG,"sync current position from position " + currentPosition);
                        info.setStartPosition(currentPosition);
                        mseek = 0;
                    } else {
                        currentPosition = (int) (mToPlayerProtocol.getCurrPosition() / 1000);
                        LogInfo.log(TAG,"sync current position from player " + currentPosition);
                        info.setStartPosition(currentPosition);
                    }
                    log("mHpplayLinkPlayer call start");
                    LelinkSourceSDK.getInstance().startPlayMedia(info);
                }
            });
        } else {
            LelinkPlayerInfo info = new LelinkPlayerInfo();
            info.setType(102);
            info.setUrl(ayncPlayUrl);
            if(!TextUtils.isEmpty(header)){
                info.setHeader(header);
            }
            log("mHpplayLinkPlayer setUrl:" + ayncPlayUrl);
            int currentPosition;
            // Same start-position rule as the worker path.
            if (mseek > 0) {
                currentPosition = mseek;
                LogInfo.log(TAG,"sync current position from position " + currentPosition);
                info.setStartPosition(currentPosition);
                mseek = 0;
            } else {
                currentPosition = (int) (mToPlayerProtocol.getCurrPosition() / 1000);
                LogInfo.log(TAG,"sync current position from player " + currentPosition);
                info.setStartPosition(currentPosition);
            }
            log("mHpplayLinkPlayer call start");
            LelinkSourceSDK.getInstance().startPlayMedia(info);
        }
    }

    private void showSearchPop() {
        LogInfo.log(TAG,"showSearchPop");
        // Only the popup that fits the orientation is shown: the full popup in landscape and the
        // half popup in portrait.
        if (mDevicePop != null && UIsUtils.isLandscape()) {
            mDevicePop.show();
        }
        if (mHalfDevicePop != null && !UIsUtils.isLandscape()) {
            mHalfDevicePop.show();
        }
    }

    private void hideSearchPop() {
        LogInfo.log(TAG,"hideSearchPop");
        // Hides both regardless of orientation, so a rotation can hide everything and then show
        // the right one.
        if (mDevicePop != null) {
            mDevicePop.hide();
        }
        if (mHalfDevicePop != null) {
            mHalfDevicePop.hide();
        }
    }

    private void showPlayingState(HpPlayController.DLNAState dlnaState) {
        // Updates the view only; mState is not touched here.
        if (mPlayingView != null) {
            mPlayingView.showPlayingState(dlnaState);
        }
    }

    private void stopSearchTimer() {
        LogInfo.log(TAG,"stopSearchTimer");
        if (mSearchTimerSubscription != null && !mSearchTimerSubscription.isUnsubscribed()) {
            mSearchTimerSubscription.unsubscribe();
        }
    }

    private void stopSearchDevice() {
        LogInfo.log(TAG,"stopSearchDevice");
        // Stops SDK browsing and ends the searching indicator in both lists; the interval timer is
        // cancelled separately.
        LelinkSourceSDK.getInstance().stopBrowse();
        if (mDevicesController != null) {
            mDevicesController.deviceSearchEnd();
        }
        if (mDevicesHalfController != null) {
            mDevicesHalfController.deviceSearchEnd();
        }
    }

    public void stopSearch(boolean hideAll) {
        LogInfo.log(TAG,"stopSearch");
        // With hideAll false, this only cancels the timer and hides the popups; with true it also
        // stops SDK browsing.
        stopSearchTimer();
        if (hideAll) {
            stopSearchDevice();
        }
        hideSearchPop();
    }

    protected abstract int getVideoDuration();

    /**
     * Must call the callback with a URL and header map; an empty URL makes doPlay fall back to
     * syncGetPlayUrl.
     */
    protected abstract void AsyncGetPlayUrl(RequestVideoPlayUrlTask.GetDlnaUrlInterface callback);

    /**
     * Called on a worker thread from doPlay. Null shows ERROR, empty aborts, an http prefix is
     * cast as a URL and anything else as a local path.
     */
    protected abstract String syncGetPlayUrl();

    /**
     * Called with false by play before connecting, and with true by onTransportStateChange when
     * the remote side starts playing.
     */
    protected abstract void onStartPlay(boolean isPlayingDLNA);

    /**
     * Receives stop's isQuit flag.
     */
    protected abstract void onStopPlay(boolean isQuitDLNA);

    /**
     * Called on the main thread with the latest reported position (not the duration), cast to int.
     */
    protected abstract void onProcess(int duration);

    /**
     * 开始播放视频
     */
    protected abstract void onStart();

    /**
     * Called by the player pause callback, by pause() and by a transport change to paused; only
     * the player-callback path leaves mState unchanged.
     */
    protected abstract void onPause();


    //************************************        media 协议, ui 交互层回调        ************

    @Override
    public void protocolSearch() {
        // Moves to SEARCHING and opens the search UI.
        startSearch(true);
    }

    @Override
    public void protocolStart(int seek) {
        // The seek is stored before play so doPlay starts from it; play is called as a retry so
        // the same-device check is skipped.
        this.mseek = seek;
        log("protocolStart,seek=" + seek);
        play(getDevice(), true, false);
    }

    @Override
    public void protocolStop(boolean quitAll, boolean closeTV) {
        stop(quitAll, closeTV);
    }

    @Override
    public void protocolDisconnect() {
        // Acts only while PLAYING: shows a toast, then quits fully without stopping the remote
        // device.
        if (mState == DLNAState.PLAYING) {
            LogInfo.log(TAG, "DLNA正在播放中，网络WLAN断开了");
            ToastUtils.showToast(mContext.getString(R.string.dlna_phone_network_disconnected));
            stop(true, false);
        }
    }

    @Override
    public void protocolPlayNext() {
        playNext();
    }

    @Override
    public void protocolPlayOther() {
        // Stops locally without quitting; stop ignores the second argument unless isQuit is true.
        stop(false, true);
    }

    @Override
    public void protocolClickPauseOrPlay() {
        // Toggles on mState; any state other than PLAYING, including IDLE or ERROR, tries resume.
        if (mState == DLNAState.PLAYING) {
            pause();
        } else {
            resume();
        }
    }

    private void resume() {
        // Acts only if a device exists, is flagged connected and the state is not already PLAYING;
        // the hook runs before the SDK resume.
        if (getDevice() != null && mState != DLNAState.PLAYING) {
            if (getDevice().isConnect()) {
                onStart();
                mState = DLNAState.PLAYING;
                LelinkSourceSDK.getInstance().resume();
                log("call resume");
            }
        }

    }

    @Override
    public void protocolStopTracking(int progerss) {
        // getProgress does nothing in this class; onStart is called even when seek returns early.
        getProgress();
        seek(progerss);
        onStart();
    }

    @Override
    public void protocolStartTracking() {
        stopProgressTimer();
    }

    @Override
    public void protocolSeek(int targetTime) {
        log("protocolSeek:" + targetTime);
        // Also stored in mseek, so a reconnect after this seek resumes at the target.
        mseek = targetTime;
        seek(targetTime);
    }

    @Override
    public void getProgress() {
    }

    @Override
    public void stopProgressTimer() {
    }

    @Override
    public boolean isPlayingDlna() {
        // Follows the playing view's visibility, not mState.
        return mPlayingView != null && mPlayingView.isShowing();
    }

    @Override
    public void protocolDestory() {
        // Full quit that leaves the remote device playing.
        stop(true, false);
    }

    @Override
    public void protocolScreenRotation() {
        if (mPlayingView != null) {
            // After rotation, a popup that is open for the old orientation is swapped: hiding both
            // and showing again picks the one that fits.
            if (UIsUtils.isLandscape()) {
                mPlayingView.doFullScreen();
                if (mHalfDevicePop.isShowing()) {
                    hideSearchPop();
                    showSearchPop();
                }
            } else {
                mPlayingView.doHalfScreen();
                if (mDevicePop.isShowing()) {
                    hideSearchPop();
                    showSearchPop();
                }
            }
        }
    }

    @Override
    public boolean protocolHide() {
        return false;
    }

    @Override
    public void protocolSetVolume(int vol) {
        LelinkSourceSDK.getInstance().setVolume(vol);
    }

    @Override
    public void startSearch(boolean isStart){
        LogInfo.log(TAG,"startSearch");
        // With isStart false, the search UI and browsing are refreshed without moving mState to
        // SEARCHING.
        if(isStart) {
            mState = DLNAState.SEARCHING;
        }
        showSearchPop();
        if (mDevicesController != null) {
            mDevicesController.deviceSearching();
        }
        if (mDevicesHalfController != null) {
            mDevicesHalfController.deviceSearching();
        }

        LelinkSourceSDK.getInstance().startBrowse();
        startSearchTimer();
    }

    @Override
    public void onTransportStateChange(String oldState, String currState) {
        LogInfo.log("dlna","当前状态:" + BaseTypeUtils.ensureStringValidate(currState) + ";上次状态:" + BaseTypeUtils.ensureStringValidate(oldState));
        log("当前状态:" + BaseTypeUtils.ensureStringValidate(currState) + ";上次状态:" + BaseTypeUtils.ensureStringValidate(oldState));
        // Branches are tested in order and the first match wins. For example, old stoped and new
        // playing with mState CONNECTING takes the remote-start branch below, not the last one.
        if (TextUtils.equals(currState, "paused")) {
            stopProgressTimer();
            mState = DLNAState.PAUSE;
            onPause();
        } else if (TextUtils.equals(currState, "playing") && mState == DLNAState.PAUSE) {
            mState = DLNAState.PLAYING;
            onStart();
        }
        /** 从非播放状态切换为播放状态, 表示远端设备开始播放*/
        else if (mState != HpPlayController.DLNAState.PLAYING && mState != HpPlayController.DLNAState.IDLE
                && !TextUtils.equals(oldState, "null")
                && TextUtils.equals(currState, "playing")) {
            mState = DLNAState.PLAYING;
            stopSearchTimer();
            stopSearchDevice();
            onStartPlay(true);
        }
        /** 从播放状态切换为停止播放状态*/
        else if (mState == HpPlayController.DLNAState.PLAYING && TextUtils.equals(currState, "stoped")) {
            // A direct change from playing to stopped calls tvExit and a local stop without
            // quitting; any other old state signals start again.
            if (TextUtils.equals(oldState, "playing")) {
                if (mPlayingView != null) {
                    mPlayingView.tvExit();
                }
                stop(false, true);
            } else {
                onStartPlay(true);
            }
        }
        /** 从停止状态切换为播放状态*/
        else if (TextUtils.equals(currState, "playing") && TextUtils.equals(oldState, "stoped")) {
            onStartPlay(true);
        }

    }

    @Override
    public void seek(int time) {
        // Seek is sent only when mIsAlbum is true and the device is flagged connected; otherwise
        // the call does nothing.
        if (!mIsAlbum) {
            return;
        }
        if (getDevice() != null && getDevice().isConnect()) {
            LogInfo.log(TAG,"seek: " + time);
            LelinkSourceSDK.getInstance().seekTo(time);
        }
    }

    @Override
    public void playNext() {
        // Reached from onCompletion and protocolPlayNext; in this class it only logs.
        log("call playNext");
    }

    @Override
    public void pause() {
        // The hook and state change come before the SDK call; nothing happens if the state is
        // already PAUSE or the device is not flagged connected.
        if (getDevice() != null && mState != DLNAState.PAUSE) {
            if (getDevice().isConnect()) {
                onPause();
                stopProgressTimer();
                mState = DLNAState.PAUSE;
                LelinkSourceSDK.getInstance().pause();
            }
        }

    }

    @Override
    public void start() {
        // The same-device refusal inside play applies only while PLAYING, so it never blocks this
        // path.
        if (getDevice() != null && mState != DLNAState.PLAYING) {
            play(getDevice());
        }
    }

    @Override
    public void rePlay(LelinkServiceInfo deviceInfo) {
        // Stays true until onStart, so failures in between show the retry-failed toast.
        mIsRetry = true;
        log("call replay");
        play(deviceInfo, true, false);
    }

    @Override
    public void stop(boolean isQuit, boolean stopRomoteDevice, Runnable... r) {
        LogInfo.log(TAG,"call stop,isActive:" + isQuit + " needStopTV:" + stopRomoteDevice);
        // IDLE is set first, so callbacks that test for PLAYING stop acting; for example, a later
        // onStop no longer copies mPosition into mseek.
        mState = DLNAState.IDLE;
        stopProgressTimer();
        if (mToPlayerProtocol != null) {
            mToPlayerProtocol.pause();
        }
        onStopPlay(isQuit);
        // Only the first extra runnable is kept; it runs at the next player onStop, not here.
        if(r.length > 0){
            mActionAfterStop = r[0];
        }
        if (isQuit) {
            quit(stopRomoteDevice);
        }
    }

    @Override
    public void quit(boolean stopRomoteDevice) {
        // Resets seek, duration and the next-play flag, fully stops search and hides the playing
        // view. Only with stopRomoteDevice is the SDK player stopped, and the pending disconnect
        // check is then cancelled even if stopPlay throws.
        resetValues();
        LogInfo.log(TAG,"call quit , needStopTV:" + stopRomoteDevice);
        stopSearch(true);
        if (mPlayingView != null) {
            mPlayingView.hide();
        }
        if (stopRomoteDevice) {
            try {
                LelinkSourceSDK.getInstance().stopPlay();
            } catch (Exception e) {
                log(e.getLocalizedMessage());
            } finally {
                if (delayedDisconnectTask != null && !delayedDisconnectTask.isUnsubscribed()) {
                    delayedDisconnectTask.unsubscribe();
                }
            }
        }
    }

    @Override
    public LelinkServiceInfo getDevice() {
        return mConnectingDevice;
    }

    /**
     * Devices match by equal non-empty uid, or by equal non-empty name together with equal
     * non-empty IP; null never matches. With no uid on one side but the same name and IP, they
     * match; the same name with a different IP does not.
     */
    public boolean isSameDevice(LelinkServiceInfo d1, LelinkServiceInfo d2) {
        if (d1 == null || d2 == null) {
            return false;
        }
        if (!TextUtils.isEmpty(d1.getUid()) && !TextUtils.isEmpty(d2.getUid())
                && d1.getUid().equals(d2.getUid())) {
            return true;
        }
        if (!TextUtils.isEmpty(d1.getName()) && !TextUtils.isEmpty(d2.getName())
                && d1.getName().equals(d2.getName())) {
            if (!TextUtils.isEmpty(d1.getIp()) && !TextUtils.isEmpty(d2.getIp())
                    && d1.getIp().equals(d2.getIp())) {
                return true;
            }
        }
        return false;
    }

    private void showTimeOutDialog(final boolean isSearchTimeout) {
        if (mContext == null) {
            return;
        }
        stopProgressTimer();
        // Only a search timeout switches both lists to no-device.
        if (isSearchTimeout) {
            if (mDevicesController != null) {
                mDevicesController.showNoDevice();
            }
            if (mDevicesHalfController != null) {
                mDevicesHalfController.showNoDevice();
            }
        }
    }

    private void resetValues() {
        mseek = 0;
        mMediaDuration = 0;
        mIsPlayingNext = false; // 播放下一曲标记重置
    }

    private static void log(String msg) {
        // Null or empty messages are dropped.
        if(!TextUtils.isEmpty(msg)){
            LogInfo.log(TAG,msg);
        }
    }

    @Override
    public boolean isLock() {
        // Returns false when no host player is attached.
        if(mToPlayerProtocol != null){
            return mToPlayerProtocol.isLock();
        }
        return false;
    }

    public View getPlayerRoot(){
        return mToPlayerProtocol.getPlayerRoot();
    }
    @Override
    public void openRemoter() {
    }
}
