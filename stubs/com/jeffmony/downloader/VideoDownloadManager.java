/*
 * Stand-in for JeffMony VideoDownloader's VideoDownloadManager (not served by a registry): the
 * members the app calls, written from its calls. It really downloads each task's URL over HTTP
 * (OkHttp) into <cacheRoot>/<hash of the URL>/, going on from the bytes already saved there
 * (a Range request), and reports pending, prepare, start, progress, speed, pause, error, success
 * and delete (default) to the global listener, one event at a time on its own state thread.
 * Plain files only; any number of tasks run at once (the app limits them).
 */
package com.jeffmony.downloader;

import android.text.TextUtils;

import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.LogUtils;
import com.jeffmony.downloader.utils.VideoDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDownloadManager {

    private static final String TAG = "VideoDownloadManager";
    private static final VideoDownloadManager sInstance = new VideoDownloadManager();

    private enum Event { DEFAULT, PENDING, PREPARE, START, PROGRESS, SPEED, PAUSE, ERROR, SUCCESS }

    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mWorkers = Executors.newCachedThreadPool();
    private final ExecutorService mStateThread = Executors.newSingleThreadExecutor();
    /** The latest item of each URL, and the run still going for it. */
    private final Map<String, VideoTaskItem> mItems = new ConcurrentHashMap<>();
    private final Map<String, Run> mRuns = new ConcurrentHashMap<>();
    /** Guards the listener: once it is replaced, the old one gets no further event. */
    private final Object mListenerLock = new Object();
    private DownloadListener mListener;

    public static VideoDownloadManager getInstance() {
        return sInstance;
    }

    public void initConfig(VideoDownloadConfig config) {
        VideoDownloadUtils.setDownloadConfig(config);
    }

    public void setGlobalDownloadListener(DownloadListener listener) {
        synchronized (mListenerLock) {
            mListener = listener;
        }
    }

    /**
     * Queues the item; a run still going for the same URL is stopped and the new one waits for it.
     * An item without a URL is ignored.
     */
    public synchronized void startDownload(VideoTaskItem item) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        Run previous = mRuns.get(item.getUrl());
        if (previous != null) {
            previous.stop(Run.REPLACED);
        }
        Run run = new Run(item, previous);
        mItems.put(item.getUrl(), item);
        mRuns.put(item.getUrl(), run);
        item.setTaskState(VideoTaskItem.PENDING);
        notify(Event.PENDING, item, false);
        mWorkers.execute(run);
    }

    /** Starts the last item of the URL again unless it is running or finished. */
    public synchronized void resumeDownload(String url) {
        VideoTaskItem item = url == null ? null : mItems.get(url);
        if (item != null && !mRuns.containsKey(url) && item.getTaskState() != VideoTaskItem.SUCCESS) {
            startDownload(item);
        }
    }

    public void pauseDownloadTask(String url) {
        Run run = url == null ? null : mRuns.get(url);
        if (run != null) {
            run.stop(Run.PAUSED);
        }
    }

    public void pauseDownloadTask(VideoTaskItem item) {
        if (item != null) {
            pauseDownloadTask(item.getUrl());
        }
    }

    public void pauseAllDownloadTasks() {
        for (Run run : mRuns.values()) {
            run.stop(Run.PAUSED);
        }
    }

    /**
     * Stops and forgets the task of the URL, with its folder when deleteFiles; the item is reset
     * and reported as default.
     */
    public synchronized void deleteVideoTask(String url, boolean deleteFiles) {
        VideoTaskItem item = url == null ? null : mItems.remove(url);
        Run run = url == null ? null : mRuns.get(url);
        if (run != null) {
            run.deleteFiles = deleteFiles;
            run.stop(Run.DELETED);
        } else if (deleteFiles && item != null && item.getSaveDir() != null) {
            delete(new File(item.getSaveDir()));
        }
        if (item != null) {
            item.setTaskState(VideoTaskItem.DEFAULT);
            item.setDownloadSize(0);
            notify(Event.DEFAULT, item, false);
        }
    }

    /** Hands the event to the listener on the state thread; a worker waits until it has run. */
    private void notify(final Event event, final VideoTaskItem item, boolean wait) {
        Future<?> done = mStateThread.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (mListenerLock) {
                    try {
                        if (mListener != null) {
                            dispatch(mListener, event, item);
                        }
                    } catch (RuntimeException e) {
                        LogUtils.w(TAG, "listener failed on " + event + ": " + e);
                    }
                }
            }
        });
        if (wait) {
            try {
                done.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                LogUtils.w(TAG, String.valueOf(e));
            }
        }
    }

    private static void dispatch(DownloadListener listener, Event event, VideoTaskItem item) {
        switch (event) {
            case DEFAULT: listener.onDownloadDefault(item); break;
            case PENDING: listener.onDownloadPending(item); break;
            case PREPARE: listener.onDownloadPrepare(item); break;
            case START: listener.onDownloadStart(item); break;
            case PROGRESS: listener.onDownloadProgress(item); break;
            case SPEED: listener.onDownloadSpeed(item); break;
            case PAUSE: listener.onDownloadPause(item); break;
            case ERROR: listener.onDownloadError(item); break;
            default: listener.onDownloadSuccess(item); break;
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** One download of an item, on a worker thread. */
    private final class Run implements Runnable {
        static final int GOING = 0;
        static final int PAUSED = 1;
        static final int DELETED = 2;
        static final int REPLACED = 3;

        final VideoTaskItem item;
        final Run previous;
        final CountDownLatch done = new CountDownLatch(1);
        volatile int stop = GOING;
        volatile boolean deleteFiles;

        Run(VideoTaskItem item, Run previous) {
            this.item = item;
            this.previous = previous;
        }

        synchronized void stop(int how) {
            if (stop == GOING) {
                stop = how;
            }
        }

        @Override
        public void run() {
            File dir = new File(VideoDownloadUtils.getDownloadConfig().getCacheRoot(), item.getFileHash());
            try {
                if (previous != null) {
                    previous.done.await();
                }
                download(dir, new File(dir, item.getFileHash() + ".video"));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                if (stop == DELETED && deleteFiles) {
                    delete(dir);
                }
                mRuns.remove(item.getUrl(), this);
                done.countDown();
            }
        }

        private void download(File dir, File file) {
            if (stopped()) {
                return;
            }
            try {
                if (!dir.isDirectory() && !dir.mkdirs() || !file.exists() && !file.createNewFile()) {
                    throw new IOException("cannot create " + file);
                }
            } catch (IOException e) {
                fail(-1, e);
                return;
            }
            item.setSaveDir(dir.getAbsolutePath());
            item.setFilePath(file.getAbsolutePath());
            item.setTaskState(VideoTaskItem.PREPARE);
            VideoDownloadManager.this.notify(Event.PREPARE, item, true);
            if (stopped()) {
                return;
            }
            long saved = file.length();
            Request request = new Request.Builder().url(item.getUrl()).header("Range", "bytes=" + saved + "-").build();
            try (Response response = mClient.newCall(request).execute()) {
                if (response.code() == 416 && saved > 0) {
                    // Nothing lies past the saved bytes: the file is whole.
                    item.setDownloadSize(saved);
                    item.setTotalSize(saved);
                    succeed();
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    fail(response.code(), null);
                    return;
                }
                boolean append = response.code() == 206;
                long start = append ? saved : 0;
                long length = response.body().contentLength();
                item.setDownloadSize(start);
                item.setTotalSize(length < 0 ? 0 : start + length);
                item.setTaskState(VideoTaskItem.START);
                VideoDownloadManager.this.notify(Event.START, item, true);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (stopped()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        item.setDownloadSize(item.getDownloadSize() + read);
                        if (item.getTotalSize() <= 0 || item.getDownloadSize() < item.getTotalSize()) {
                            item.setTaskState(VideoTaskItem.DOWNLOADING);
                            VideoDownloadManager.this.notify(Event.PROGRESS, item, true);
                            VideoDownloadManager.this.notify(Event.SPEED, item, true);
                        }
                    }
                }
                if (stopped()) {
                    return;
                }
                if (item.getTotalSize() > 0 && item.getDownloadSize() < item.getTotalSize()) {
                    fail(-1, new IOException("connection closed early"));
                    return;
                }
                item.setTotalSize(item.getDownloadSize());
                succeed();
            } catch (IOException e) {
                if (!stopped()) {
                    fail(-1, e);
                }
            }
        }

        /** True once stopped; a pause is reported here. */
        private boolean stopped() {
            if (stop == PAUSED && item.getTaskState() != VideoTaskItem.PAUSE) {
                item.setTaskState(VideoTaskItem.PAUSE);
                VideoDownloadManager.this.notify(Event.PAUSE, item, true);
            }
            return stop != GOING;
        }

        private void succeed() {
            item.setTaskState(VideoTaskItem.SUCCESS);
            VideoDownloadManager.this.notify(Event.SUCCESS, item, true);
        }

        private void fail(int code, Exception e) {
            LogUtils.w(TAG, "download failed: " + item.getUrl() + " code " + code + (e == null ? "" : " " + e));
            item.setErrorCode(code);
            item.setTaskState(VideoTaskItem.ERROR);
            VideoDownloadManager.this.notify(Event.ERROR, item, true);
        }
    }
}
