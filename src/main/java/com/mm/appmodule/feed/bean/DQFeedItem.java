/*
 * Holds what one feed cell shows: an album's poster, names, episode, score and jump target, or,
 * when the item is marked as an ad, the ad views drawn in its place. getType takes the cell layout
 * from the base class's big tag and the ad flag. The accessors below only read and write these
 * fields.
 */
package com.mm.appmodule.feed.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One feed cell: an album with its poster, names and marks, or an ad view in its place. Big-tagged
 * cells and ads take a whole row.
 */
public class DQFeedItem extends DQBaseFeedItem {

    private String mPoster;
    private String mAid;
    private String mSource;
    private String mName;
    private String mSubname;
    private String mCid;
    private String mCollectionId;
    private String mEpisode;
    private String mFinish;
    private String mCategoryEn;
    private String mScore;
    private String mJumpType;
    private String mJumpUrl;
    /** 0 for an album; only albums show channel and source marks. */
    private int mAlbumType;
    /** 1 for the app's own source, which needs no channel mark. */
    private int mSrc;
    private boolean mIsPgc;
    private String mPgcNickName;
    private String mRecReason;
    private String mRecReasonStyle;
    /**
     * Besides marking the cell as an ad, this flag sets its layout: an ad cell always takes a full
     * row (see getType).
     */
    private boolean mIsAdvertise;
    /**
     * The ad views are transient, so Java serialization leaves them out, and an item read back
     * from a serialized list has all four set to null.
     */
    private transient NativeExpressADView mGdtAdview;
    private transient TTFeedAd mTTAdview;
    private transient View mAdErrorView;
    private transient View mKsEntraceView;

    /**
     * Either flag gives the big full-row layout. For example, an ad that is not big-tagged still
     * gets TYPE_BIG_IMG, and only an album cell with neither flag gets TYPE_SMALL_IMG.
     */
    @Override
    public int getType() {
        return getIsBigTag() || mIsAdvertise ? TYPE_BIG_IMG : TYPE_SMALL_IMG;
    }

    public String getPoster() {
        return mPoster;
    }

    public void setPoster(String poster) {
        mPoster = poster;
    }

    public String getAid() {
        return mAid;
    }

    public void setAid(String aid) {
        mAid = aid;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSubname() {
        return mSubname;
    }

    public void setSubname(String subname) {
        mSubname = subname;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    /**
     * The getter and setCollectionId have different names, but both read and write mCollectionId.
     */
    public String getCollectId() {
        return mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
    }

    public String getEpisode() {
        return mEpisode;
    }

    public void setEpisode(String episode) {
        mEpisode = episode;
    }

    public String getFinish() {
        return mFinish;
    }

    public void setFinish(String finish) {
        mFinish = finish;
    }

    public String getCategoryEn() {
        return mCategoryEn;
    }

    public void setCategoryEn(String categoryEn) {
        mCategoryEn = categoryEn;
    }

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        mScore = score;
    }

    public String getJumpType() {
        return mJumpType;
    }

    public void setJumpType(String jumpType) {
        mJumpType = jumpType;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public int getAlbumType() {
        return mAlbumType;
    }

    public int getSrc() {
        return mSrc;
    }

    public boolean isPgc() {
        return mIsPgc;
    }

    public String getPgcNickName() {
        return mPgcNickName;
    }

    public String getRecReason() {
        return mRecReason;
    }

    public String getRecReasonStyle() {
        return mRecReasonStyle;
    }

    /**
     * getType reads this flag too, so flipping it through setIsAdvertise also changes the cell's
     * layout type.
     */
    public boolean isAdvertise() {
        return mIsAdvertise;
    }

    public void setIsAdvertise(boolean isAdvertise) {
        mIsAdvertise = isAdvertise;
    }

    public NativeExpressADView getGdtAdview() {
        return mGdtAdview;
    }

    /**
     * Setting an ad view does not set mIsAdvertise. Call setIsAdvertise(true) as well for the cell
     * to get the full-row layout.
     */
    public void setGdtAdview(NativeExpressADView gdtAdview) {
        mGdtAdview = gdtAdview;
    }

    public TTFeedAd getTTAdview() {
        return mTTAdview;
    }

    public View getAdErrorView() {
        return mAdErrorView;
    }

    public void setAdErrorView(View adErrorView) {
        mAdErrorView = adErrorView;
    }

    public View getKsEntraceView() {
        return mKsEntraceView;
    }
}
