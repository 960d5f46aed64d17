/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), not the real one: no network discovery and
 * no real TV. A search finds one placeholder device; connecting, playing, pausing, resuming, seeking,
 * stopping and disconnecting it are reported back on the main thread as a device would report them.
 * To play and to seek, it opens the media URL with the given headers (or the local file) and reports an
 * error when it cannot; it decodes nothing, so while it plays its position (in seconds, from the start position)
 * goes up once a second and the duration it reports is 0 (unknown).
 */
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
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
    private int mSession;
    private LelinkPlayerInfo mMedia;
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

    /**
     * Plays on the connected device from the start position, once the device could open the media (the
     * URL answers a request with the given headers, or the local file can be read); otherwise, and
     * without a connection, it reports an error.
     */
    public void startPlayMedia(final LelinkPlayerInfo info) {
        endSession();
        Log.i(TAG, "play " + (info.url != null ? info.url : info.localPath) + " header " + info.header + " from " + info.startPosition);
        mMedia = info;
        open(new Runnable() {
            @Override
            public void run() {
                mInSession = true;
                mPosition = info.startPosition;
                mPlayListener.onStart();
                mHandler.postDelayed(mTick, 1000);
            }
        });
    }

    /**
     * Opens the media on a worker, then, unless the session changed meanwhile, runs onOpened on the
     * main thread, or ends the session with an error.
     */
    private void open(final Runnable onOpened) {
        final int session = mSession;
        final LelinkPlayerInfo media = mMedia;
        final boolean connected = !mConnected.isEmpty();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean opened = connected && canOpen(media);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session != mSession || mPlayListener == null) {
                            return;
                        }
                        if (opened) {
                            onOpened.run();
                            return;
                        }
                        endSession();
                        mPlayListener.onError(connected ? 210010 : 210000, 0);
                    }
                });
            }
        }).start();
    }

    private static boolean canOpen(LelinkPlayerInfo info) {
        if (info.url == null) {
            return info.localPath != null && new File(info.localPath).canRead();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (info.header != null) {
                JSONObject headers = new JSONObject(info.header);
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    connection.setRequestProperty(key, headers.getString(key));
                }
            }
            connection.setRequestProperty("Range", "bytes=0-0");
            int code = connection.getResponseCode();
            connection.disconnect();
            return code < 400;
        } catch (Exception e) {
            Log.i(TAG, "cannot open " + info.url + ": " + e);
            return false;
        }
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

    /** Seeking reads the media again from the new place, so it fails as opening does. */
    public void seekTo(final int seconds) {
        if (!mInSession) {
            return;
        }
        open(new Runnable() {
            @Override
            public void run() {
                mPosition = seconds;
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

    public void setVolume(int volume) {
        mVolume = volume;
        final float percent = mVolume / 100f;
        report(new Runnable() {
            @Override
            public void run() {
                mPlayListener.onVolumeChanged(percent);
            }
        });
    }

    private boolean endSession() {
        mSession++;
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
