/*
 * Fragment under the player that shows an album's intro card in one container and, on request, an
 * expanded view in a second container laid over it, which a tap hides again. The intro card comes
 * from a HalfVideoIntroController. The other methods read and act on the hosting
 * ClosurePlayActivity's player, its play flow and its video view, for the player's controllers.
 * onCreateView has to run before setData or expandIntro, because it finds both containers and
 * makes the controller.
 */
package com.quavolin.android.closureLib.half.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.controller.HalfVideoIntroController;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.player.ClosureVideoView;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.db.DBManager;

/**
 * The half-screen detail page under the player: the intro card, its expanded form over it (a tap
 * closes that), and the album's playing state for the player's controllers.
 */
public class ThirdVideoDetailFragment extends Fragment {

    private HalfVideoIntroController mIntroController;
    private ViewGroup mIntroContainer;
    private ViewGroup mExpandContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.third_video_detail_fragment, container, false);
        mIntroContainer = root.findViewById(R.id.half_intro_container);
        mExpandContainer = root.findViewById(R.id.half_expand_container);
        // The tap only hides the overlay and keeps its child; the next expandIntro clears it.
        mExpandContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandContainer.setVisibility(View.GONE);
            }
        });
        // One controller per created view; every later setData call reuses it.
        mIntroController = new HalfVideoIntroController(getActivity(), this);
        return root;
    }

    private ClosurePlayer getPlayer() {
        // Needs the fragment attached to a ClosurePlayActivity, or the cast throws. The player is
        // read on every call rather than kept.
        return ((ClosurePlayActivity) getActivity()).mPlayer;
    }

    private ClosurePlayFlow getFlow() {
        // Null until ClosurePlayer.start has made the flow, which is why the getters below check
        // it.
        return getPlayer().getFlow();
    }

    /**
     * Shows the intro card of the album.
     */
    public void setData(AlbumInfo album, VideoListBean videoList) {
        mIntroController.setData(album, videoList);
        // Clearing first makes a repeated setData replace the card instead of stacking a second
        // one.
        mIntroContainer.removeAllViews();
        mIntroContainer.addView(mIntroController.getParentItemView(0, null, mIntroContainer));
    }

    public void expandIntro(HalfVideoIntroController controller) {
        View expanded = controller.generatePortraitExpandContainerView();
        mExpandContainer.removeAllViews();
        // A view can have only one parent, and addView throws if it still has one, so a returned
        // view that is still attached elsewhere is detached first.
        if (expanded.getParent() != null) {
            ((ViewGroup) expanded.getParent()).removeView(expanded);
        }
        mExpandContainer.addView(expanded);
        mExpandContainer.setVisibility(View.VISIBLE);
    }

    public VideoBean getCurrPlayingVideo() {
        return getFlow() == null ? null : getFlow().mCurrentPlayingVideo;
    }

    public AlbumInfo getAlbumInfo() {
        return getFlow() == null ? null : getFlow().mAlbumInfo;
    }

    /**
     * Plays the current episode again from the source chosen.
     */
    public void refreshPlayer(String source, String title) {
        getFlow().changeSource(source, title);
    }

    /**
     * Saves the record with how far the video got, now.
     */
    public void savePlayRecord(ClosurePlayFlow flow, PlayRecord record) {
        ClosureVideoView videoView = getForegroundVideoView();
        // The view reports 0 unless the video is playing or paused, so otherwise the record keeps
        // its earlier durations. Milliseconds become whole seconds: a position of 95500 ms stores
        // 95.
        if (videoView.getDuration() > 0) {
            record.playedDuration = videoView.getCurrentPosition() / 1000;
            record.totalDuration = String.valueOf(videoView.getDuration() / 1000);
        }
        // The time is stamped and the record is saved even when the durations were left unchanged.
        record.updateTime = System.currentTimeMillis();
        DBManager.getInstance().getPlayTrace().savePlayTrace(record);
    }

    /**
     * The flow ended in an error: the video stops.
     */
    public void onFlowFinish() {
        getForegroundVideoView().stop();
    }

    public boolean isPlaying() {
        return getForegroundVideoView().isPlaying();
    }

    public boolean isUrlInfoValid() {
        // A flow that exists but has no play address yet counts as not valid.
        return getFlow() != null && !TextUtils.isEmpty(getFlow().mPlayUrl);
    }

    public ClosureVideoView getForegroundVideoView() {
        return getPlayer().mPlayerView;
    }
}
