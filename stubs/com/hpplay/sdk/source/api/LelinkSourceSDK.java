/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), not the real one: no network discovery and
 * no real TV. A search finds one placeholder device; connecting, playing, pausing, resuming, seeking,
 * stopping and disconnecting it are reported back on the main thread as a device would report them,
 * and while it plays its position (in seconds, from the start position) goes up once a second. It
 * does not read the media, so the duration it reports is 0 (unknown).
 */
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {

    private static final String TAG = "LelinkSourceSDK";
    private static final LelinkSourceSDK sInstance = new LelinkSourceSDK();
    /** The disconnect code of a link that was ended on purpose. */
    private static final int DISCONNECT = 212000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LelinkServiceInfo mDevice = new LelinkServiceInfo("Placeholder TV", "placeholder-tv", "127.0.0.1");
    private final List<LelinkServiceInfo> mConnected = new ArrayList<>();
    private IBrowseListener mBrowseListener;
    private IConnectListener mConnectListener;
    private ILelinkPlayerListener mPlayListener;
    private boolean mBrowsing;
    private boolean mInSession;
    private boolean mPaused;
    private long mPosition;
    private int mVolume = 50;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPosition++;
            if (mPlayListener != null) {
                mPlayListener.onPositionUpdate(0, mPosition);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public static LelinkSourceSDK getInstance() {
        return sInstance;
    }

    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBindCallback(true);
            }
        });
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        mPlayListener = listener;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(mConnected);
    }

    public void startBrowse() {
        mBrowsing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBrowsing && mBrowseListener != null) {
                    List<LelinkServiceInfo> found = new ArrayList<>();
                    found.add(mDevice);
                    mBrowseListener.onBrowse(1, found);
                }
            }
        });
    }

    public void stopBrowse() {
        mBrowsing = false;
    }

    public void connect(final LelinkServiceInfo info) {
        if (!mConnected.contains(info)) {
            mConnected.add(info);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectListener != null) {
                    mConnectListener.onConnect(info, 1);
                }
            }
        });
    }

    public boolean disConnect(final LelinkServiceInfo info) {
        if (info == null || !mConnected.remove(info)) {
            return false;
        }
        endSession();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectListener != null) {
                    mConnectListener.onDisconnect(info, DISCONNECT, 0);
                }
            }
        });
        return true;
    }

    /** Plays on the connected device from the start position; without a connection it reports an error. */
    public void startPlayMedia(LelinkPlayerInfo info) {
        if (mConnected.isEmpty()) {
            report(new Runnable() {
                @Override
                public void run() {
                    mPlayListener.onError(-1, 0);
                }
            });
            return;
        }
        mHandler.removeCallbacks(mTick);
        Log.i(TAG, "play " + (info.url != null ? info.url : info.localPath) + " header " + info.header + " from " + info.startPosition);
        mInSession = true;
        mPaused = false;
        mPosition = info.startPosition;
        report(new Runnable() {
            @Override
            public void run() {
                mPlayListener.onStart();
            }
        });
        mHandler.postDelayed(mTick, 1000);
    }

    public void pause() {
        if (!mInSession || mPaused) {
            return;
        }
        mPaused = true;
        mHandler.removeCallbacks(mTick);
        report(new Runnable() {
            @Override
            public void run() {
                mPlayListener.onPause();
            }
        });
    }

    public void resume() {
        if (!mInSession || !mPaused) {
            return;
        }
        mPaused = false;
        report(new Runnable() {
            @Override
            public void run() {
                mPlayListener.onStart();
            }
        });
        mHandler.postDelayed(mTick, 1000);
    }

    public void seekTo(int seconds) {
        if (!mInSession) {
            return;
        }
        mPosition = seconds;
        report(new Runnable() {
            @Override
            public void run() {
                mPlayListener.onSeekComplete(100);
                mPlayListener.onPositionUpdate(0, mPosition);
            }
        });
    }

    public void stopPlay() {
        if (endSession()) {
            report(new Runnable() {
                @Override
                public void run() {
                    mPlayListener.onStop();
                }
            });
        }
    }

    public void subVolume() {
        mVolume = Math.max(0, mVolume - 10);
        final float percent = mVolume / 100f;
        report(new Runnable() {
            @Override
            public void run() {
                mPlayListener.onVolumeChanged(percent);
            }
        });
    }

    private boolean endSession() {
        mHandler.removeCallbacks(mTick);
        boolean was = mInSession;
        mInSession = false;
        mPaused = false;
        return was;
    }

    private void report(final Runnable r) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null) {
                    r.run();
                }
            }
        });
    }
}
