package com.quavolin.android.download.bean;

import com.jeffmony.downloader.model.VideoTaskItem;
import com.quavolin.android.download.db.DownloadDBDao;
import com.quavolin.core.bean.VideoSourceBean;
import com.quavolin.core.utils.ContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloader task for one episode. It keeps the app's state code (getState, the codes of
 * DownloadVideo) apart from the downloader's own (getTaskState), so that neither is read as the
 * other.
 */
public class CustomVideoTaskItem extends VideoTaskItem {

    private String mCollectionId;
    private int mEpisode;
    private String mClosureVid;
    private int mState;
    private int mRetryNum;
    private String mSource;
    private List<VideoSourceBean> mSourceList;

    public CustomVideoTaskItem(String url, String picUrl, String name, String collectionId) {
        super(url, picUrl, name, collectionId);
        mCollectionId = collectionId;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
    }

    public int getEpisode() {
        return mEpisode;
    }

    public void setEpisode(int episode) {
        mEpisode = episode;
    }

    public void setClosureVid(String closureVid) {
        mClosureVid = closureVid;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setRetryNum(int retryNum) {
        mRetryNum = retryNum;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setSourceList(List<VideoSourceBean> sourceList) {
        mSourceList = sourceList;
    }

    /**
     * The stored video of this episode with this task's state, retry count, source and progress
     * put over it, so that the columns the task does not carry (name, addresses, sources) stay.
     */
    public DownloadVideo ConvertToDownloadVideo() {
        DownloadVideo video = DownloadDBDao.getInstance(ContextProvider.getApplicationContext())
                .getDownloadVideoByEpisode(mCollectionId, "" + mEpisode);
        if (video == null) {
            video = new DownloadVideo();
            video.collectionId = mCollectionId;
            video.episode = mEpisode;
            video.closureVid = mClosureVid;
        }
        video.state = mState;
        video.retryNum = mRetryNum;
        video.videoDefinition = mSource;
        if (mSourceList != null) {
            video.sourceList = new ArrayList<>(mSourceList);
        }
        video.downloadUrl = getUrl();
        video.downloaded = getDownloadSize();
        video.totalsize = getTotalSize();
        video.curProgress = (int) getPercent();
        video.filePath = getSaveDir();
        video.fileFullPath = getFilePath();
        return video;
    }
}
