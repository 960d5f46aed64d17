package com.quavolin.android.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavolin.android.download.service.FileDownloader;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoSourceBean;
import com.rentero.app.mymv.service.DownLoadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One episode to download, as the download table stores it (DownloadDBDao) and intents carry it.
 * States: 0 waiting, 1 downloading (the only one that takes a slot), 3 paused, 4 finished,
 * 6 no network or too little space, 7 failed, 8 the file is missing.
 */
public class DownloadVideo implements Parcelable, DownLoadInfo {

    public String collectionId;
    public int episode;
    public int state;
    /** Bytes saved so far, and the percent they make. */
    public long downloaded;
    public int curProgress;
    /** The size the download reports, and the one the play-address answer gave. */
    public long totalsize;
    public long serverTotalSize;
    public String name;
    public String picUrl;
    public String closurePid;
    public String closureVid;
    /** The address of the current source; above 0 the parser type means it must be asked for the file's address. */
    public String paramUrl;
    public int parserType;
    /** The name of the current source. */
    public String videoDefinition;
    /** The episode's sources as a JSON array of VideoSourceBean, and parsed. */
    public String sourceListStr;
    public ArrayList<VideoSourceBean> sourceList;
    public int retryNum;
    public String sessionId;
    /** The file's address, the headers it wants, the save folder and the file. */
    public String downloadUrl;
    public Map<String, String> downloadUrlHeader;
    public String filePath;
    public String fileFullPath;
    /** Segment counts and duration of a playlist download (not stored). */
    public int totalTs;
    public int downloadedTs;
    public String duration = "0";
    /** The first downloader's part records in memory (a reset drops them), and that downloader (not stored). */
    public List<long[]> mParts;
    public FileDownloader mDownloader;

    public DownloadVideo() {
    }

    public boolean isNeedParseSource() {
        return parserType > 0;
    }

    public VideoBean convertToVideoBean() {
        VideoBean bean = new VideoBean();
        bean.collectionid = collectionId;
        bean.episode = String.valueOf(episode);
        return bean;
    }

    /** True when no source follows the current one (also without sources). */
    public boolean isLastSource() {
        return sourceList == null || sourceIndex() + 1 >= sourceList.size();
    }

    /**
     * Moves to the source after the current one: its name, and as paramUrl the API's play request
     * of the episode from that source, which gives the file's address.
     */
    public void changeParamsUrlByNextSource() {
        if (!isLastSource()) {
            VideoSourceBean next = sourceList.get(sourceIndex() + 1);
            paramUrl = ClosureApi.getPlayUrl(closurePid, String.valueOf(episode), next.source);
            parserType = 1;
            videoDefinition = next.source_name;
        }
    }

    /** The current source's place in the list, by its name; -1 when it is not there. */
    private int sourceIndex() {
        for (int i = 0; i < sourceList.size(); i++) {
            if (sourceList.get(i).source_name != null && sourceList.get(i).source_name.equals(videoDefinition)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getCover() {
        return picUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getTotalBytes() {
        return totalsize;
    }

    @Override
    public long getCurrentBytes() {
        return downloaded;
    }

    @Override
    public String toString() {
        return "DownloadVideo[" + collectionId + "_" + episode + " " + name + ", state=" + state + ", " + downloaded + "/"
                + totalsize + ", retry=" + retryNum + ", " + videoDefinition + " " + paramUrl + " -> " + downloadUrl + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(collectionId);
        out.writeInt(episode);
        out.writeInt(state);
        out.writeLong(downloaded);
        out.writeInt(curProgress);
        out.writeLong(totalsize);
        out.writeLong(serverTotalSize);
        out.writeString(name);
        out.writeString(picUrl);
        out.writeString(closurePid);
        out.writeString(closureVid);
        out.writeString(paramUrl);
        out.writeInt(parserType);
        out.writeString(videoDefinition);
        out.writeString(sourceListStr);
        out.writeInt(retryNum);
        out.writeString(sessionId);
        out.writeString(downloadUrl);
        out.writeMap(downloadUrlHeader);
        out.writeString(filePath);
        out.writeString(fileFullPath);
    }

    @SuppressWarnings("unchecked")
    private DownloadVideo(Parcel in) {
        collectionId = in.readString();
        episode = in.readInt();
        state = in.readInt();
        downloaded = in.readLong();
        curProgress = in.readInt();
        totalsize = in.readLong();
        serverTotalSize = in.readLong();
        name = in.readString();
        picUrl = in.readString();
        closurePid = in.readString();
        closureVid = in.readString();
        paramUrl = in.readString();
        parserType = in.readInt();
        videoDefinition = in.readString();
        sourceListStr = in.readString();
        retryNum = in.readInt();
        sessionId = in.readString();
        downloadUrl = in.readString();
        downloadUrlHeader = in.readHashMap(String.class.getClassLoader());
        filePath = in.readString();
        fileFullPath = in.readString();
    }

    public static final Creator<DownloadVideo> CREATOR = new Creator<DownloadVideo>() {
        @Override
        public DownloadVideo createFromParcel(Parcel in) {
            return new DownloadVideo(in);
        }

        @Override
        public DownloadVideo[] newArray(int size) {
            return new DownloadVideo[size];
        }
    };
}
