/*
 * Runs one video download as an AsyncTask: doInBackground fetches the file and onPostExecute
 * reports the result. It resumes from the temp file's length with an HTTP Range request, appends
 * when the server answers 206 and overwrites otherwise, and updates downloaded, totalsize and
 * curProgress on the video as bytes arrive. Each run that gets a success response records its byte
 * range as a part, whether or not it completes. A complete file is renamed into place, and
 * onPostExecute passes the resulting state to the service.
 */
package com.quavolin.android.download.service;

import android.content.Context;
import android.os.AsyncTask;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.db.DownloadDBDao;
import com.quavolin.android.download.manager.VideoFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The first downloader: fetches the video's downloadUrl into its temp file, going on from the
 * bytes already there, records the range fetched as a part (in memory and in the table), and
 * moves the whole file to filePath/createFileName, where the video counts as finished.
 */
public class FileDownloader extends AsyncTask<Void, Void, Boolean> {

    private final DownloadVideo mVideo;
    private final Context mContext;
    private final DownloadService mService;
    /**
     * volatile, because doCancelled sets it on one thread while the copy loop reads it on the
     * worker thread.
     */
    private volatile boolean mCancelDownload;

    public FileDownloader(DownloadVideo video, Context context, DownloadService service) {
        mVideo = video;
        mContext = context;
        mService = service;
    }

    /**
     * The flag stops the read loop at the next buffer, and AsyncTask's cancel makes onCancelled
     * run instead of onPostExecute, so a cancelled video's state is left unchanged.
     */
    public void doCancelled(boolean mayInterruptIfRunning) {
        mCancelDownload = true;
        cancel(mayInterruptIfRunning);
    }

    public boolean isCancelDownload() {
        return mCancelDownload;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File temp = VideoFileManager.getTempFile(mVideo.collectionId, "" + mVideo.episode);
        // The run fails when there is no storage or the temp folder cannot be made.
        if (temp == null || !temp.getParentFile().isDirectory() && !temp.getParentFile().mkdirs()) {
            return false;
        }
        // These are the bytes from an earlier run; a missing file has length 0, so a new download
        // asks for everything from byte 0.
        long start = temp.length();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mVideo.downloadUrl).openConnection();
            connection.setRequestProperty("Range", "bytes=" + start + "-");
            // Only a 206 answer means the server honoured the range; a 200 sends the whole file,
            // which then overwrites the temp file.
            boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (connection.getResponseCode() >= 300) {
                // A 416 with bytes on hand means the range starts at or past the end, so the temp
                // file is taken as complete and moved; every other code of 300 or more fails.
                return connection.getResponseCode() == 416 && start > 0 && finish(temp);
            }
            // When appending, the content length covers only the rest: with 3,000 bytes on hand
            // and 7,000 sent, the total is 10,000.
            long total = (append ? start : 0) + connection.getContentLengthLong();
            mVideo.downloaded = append ? start : 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while (!mCancelDownload && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    mVideo.downloaded += read;
                    mVideo.totalsize = total;
                    // For example, 2,500 of 10,000 bytes gives 25; the product is computed as a
                    // long, so large files do not overflow before the division.
                    mVideo.curProgress = total > 0 ? (int) (mVideo.downloaded * 100 / total) : 0;
                }
            } finally {
                // The finally records the range even when the loop ends by cancel or an
                // IOException, both in memory and in the table.
                if (mVideo.mParts == null) {
                    mVideo.mParts = new ArrayList<>();
                }
                mVideo.mParts.add(new long[]{append ? start : 0, mVideo.downloaded});
                DownloadDBDao.getInstance(mContext).addPartInfo(mVideo, append ? start : 0, mVideo.downloaded);
            }
            // A cancelled run keeps its temp file, so the next run resumes from its length.
            return !mCancelDownload && finish(temp);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean finish(File temp) {
        // The finished file has the same name as the temp file, but sits in the video's own
        // folder.
        File file = new File(mVideo.filePath, VideoFileManager.createFileName(mVideo.collectionId, "" + mVideo.episode));
        file.getParentFile().mkdirs();
        // This is set before the rename, so fileFullPath names the target even when the rename
        // fails.
        mVideo.fileFullPath = file.getAbsolutePath();
        return temp.renameTo(file);
    }

    /** A finished video is stored as 4, a failed one as 7; a cancelled one is left as it is. */
    @Override
    protected void onPostExecute(Boolean finished) {
        // This runs on the main thread, and state 7 covers every false result, whether from
        // storage, network, HTTP status or the rename.
        mVideo.state = finished ? 4 : 7;
        mService.updateDownloading(mVideo);
    }
}
