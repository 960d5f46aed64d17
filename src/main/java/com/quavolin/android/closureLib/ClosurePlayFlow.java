package com.quavolin.android.closureLib;

import android.content.Intent;
import android.text.TextUtils;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.api.BBRequest;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.GetEpisodeBean;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.parser.AlbumInfoParser;
import com.quavolin.core.parser.GetEpisodeParser;
import com.quavolin.core.parser.plugin.VideoListParser;

/**
 * The play flow of one album: it asks the API for the album, its episodes and the play address of
 * the episode to play, in turn, then runs the pre-roll, after which the player view plays. An
 * episode that plays only on the web shows the jump error; a failed step shows a request error,
 * and a retry goes on from that step.
 */
public class ClosurePlayFlow {

    public VideoBean mCurrentPlayingVideo;
    public PlayRecord mPlayRecord;
    public boolean mIsPauseAdIsShow;
    public AlbumInfo mAlbumInfo;
    public VideoListBean mVideoList;
    /** The play address of the current episode from the current source; null until it is known. */
    public String mPlayUrl;

    private final ClosurePlayer mPlayer;
    private final String mAlbumId;
    private final String mVid;
    private final String mEpisode;
    private final int mFrom;
    private String mSource;

    /**
     * The album is the intent's collection id, else its album (pid); the episode its video id, else
     * its episode number, else the first.
     */
    public ClosurePlayFlow(ClosurePlayer player, Intent intent) {
        mPlayer = player;
        String collectionId = intent.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID);
        mAlbumId = TextUtils.isEmpty(collectionId) ? intent.getStringExtra(ClosurePlayActivityConfig.PID) : collectionId;
        mVid = intent.getStringExtra(ClosurePlayActivityConfig.VID);
        mEpisode = intent.getStringExtra(ClosurePlayActivityConfig.EPISODE);
        mFrom = intent.getIntExtra(ClosurePlayActivityConfig.FROM, 0);
        mSource = intent.getStringExtra(ClosurePlayActivityConfig.SOURCE);
    }

    /**
     * Goes on from the first step not yet done.
     */
    public void start() {
        if (mAlbumInfo == null) {
            requestAlbum();
        } else if (mVideoList == null) {
            requestEpisodes();
        } else {
            playCurrentVideo();
        }
    }

    /**
     * Retry after an error.
     */
    public void requestErr() {
        mPlayer.mLoadController.loading();
        start();
    }

    /**
     * Plays the current episode from another source.
     */
    public void changeSource(String source, String title) {
        mSource = source;
        if (!TextUtils.isEmpty(title)) {
            mCurrentPlayingVideo.title = title;
        }
        mPlayer.mLoadController.loading();
        playCurrentVideo();
    }

    private void requestAlbum() {
        new BBRequest<>(AlbumInfo.class).setUrl(ClosureApi.getAlbumInfoUrl(mAlbumId))
                .setParser(new AlbumInfoParser(AlbumInfoParser.FROM.STEAL_CHANNEL_LIST_ALBUMS))
                .setCallback(new SimpleResponse<AlbumInfo>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumInfo> request, AlbumInfo result, DataHull hull,
                                                  NetworkResponseState state) {
                        if (result == null) {
                            onRequestFailed(state, hull);
                            return;
                        }
                        mAlbumInfo = result;
                        if (TextUtils.isEmpty(mSource) || "0".equals(mSource)) {
                            mSource = String.valueOf(result.source);
                        }
                        requestEpisodes();
                    }
                }).add();
    }

    private void requestEpisodes() {
        new BBRequest<>(VideoListBean.class).setUrl(ClosureApi.getEpisodeListUrl(mAlbumId))
                .setParser(new VideoListParser(mAlbumInfo.collectionId))
                .setCallback(new SimpleResponse<VideoListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull,
                                                  NetworkResponseState state) {
                        if (result == null || result.isEmpty()) {
                            onRequestFailed(state, hull);
                            return;
                        }
                        mVideoList = result;
                        mCurrentPlayingVideo = pickVideo(result);
                        mPlayer.mAlbumPlayFragment.setData(mAlbumInfo, result);
                        playCurrentVideo();
                    }
                }).add();
    }

    private VideoBean pickVideo(VideoListBean list) {
        for (VideoBean video : list) {
            if (!TextUtils.isEmpty(mVid) && mVid.equals(video.vid)) {
                return video;
            }
        }
        for (VideoBean video : list) {
            if (!TextUtils.isEmpty(mEpisode) && mEpisode.equals(video.episode)) {
                return video;
            }
        }
        return list.get(0);
    }

    /**
     * An episode with a web page plays there (the jump error offers it); else its play address is
     * asked for.
     */
    private void playCurrentVideo() {
        mPlayUrl = null;
        mPlayRecord = newPlayRecord();
        mPlayer.mActivity.setTitle(mCurrentPlayingVideo.title);
        if (!TextUtils.isEmpty(mCurrentPlayingVideo.jumpLink)) {
            mPlayer.mLoadController.jumpError(-1);
            return;
        }
        mPlayer.mLoadController.loading(true, null, true);
        new BBRequest<>(GetEpisodeBean.class).setUrl(ClosureApi.getPlayUrl(mAlbumId, mCurrentPlayingVideo.episode, mSource))
                .setParser(new GetEpisodeParser())
                .setCallback(new SimpleResponse<GetEpisodeBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<GetEpisodeBean> request, GetEpisodeBean result, DataHull hull,
                                                  NetworkResponseState state) {
                        if (result == null || TextUtils.isEmpty(result.playurl)) {
                            onRequestFailed(state, hull);
                            return;
                        }
                        mPlayUrl = result.playurl;
                        mPlayer.getPlayAdListener().requestPrevideoAd(true);
                    }
                }).add();
    }

    private PlayRecord newPlayRecord() {
        PlayRecord record = new PlayRecord();
        record.collectionID = mAlbumInfo.collectionId;
        record.closurePid = mAlbumInfo.closurePid;
        record.closureVid = mCurrentPlayingVideo.vid;
        record.episodeid = mCurrentPlayingVideo.episode;
        record.closureSource = mSource;
        record.closureAlbumTitle = mAlbumInfo.title;
        record.title = mCurrentPlayingVideo.title;
        record.img = mAlbumInfo.cover;
        record.from = mFrom;
        return record;
    }

    /**
     * No network: the default error. An error status of the server: the error with its code.
     * Anything else: the server's message, or the request error.
     */
    private void onRequestFailed(NetworkResponseState state, DataHull hull) {
        String retry = mPlayer.mActivity.getString(R.string.play_retry);
        if (state == NetworkResponseState.NETWORK_NOT_AVAILABLE) {
            mPlayer.mLoadController.onErrorInPlayFlow(null, null, retry);
        } else if (state == NetworkResponseState.NETWORK_ERROR && hull.httpCode > 0) {
            mPlayer.mLoadController.onErrorInPlayFlow(mPlayer.mActivity.getString(R.string.play_request_error),
                    String.valueOf(hull.httpCode), retry);
        } else {
            mPlayer.mLoadController.onErrorInPlayFlow(TextUtils.isEmpty(hull.message)
                    ? mPlayer.mActivity.getString(R.string.play_request_error) : hull.message, null, retry);
        }
    }
}
