package com.quavolin.android.closureLib.player;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureDlnaController;
import com.quavolin.android.closureLib.controller.ClosureErrorTopController;
import com.quavolin.android.closureLib.controller.ClosureLoadController;
import com.quavolin.android.closureLib.controller.ClosurePlayAdBaseController;
import com.quavolin.android.closureLib.controller.ClosurePlayAdController;
import com.quavolin.android.closureLib.half.detail.fragment.ThirdVideoDetailFragment;

import cn.jzvd.Jzvd;

/**
 * Ties the player page together: its activity, the player view, the detail fragment, the play flow
 * and the load, error bar and ad controllers.
 */
public class ClosurePlayer {

    public ClosurePlayActivity mActivity;
    public ClosureVideoView mPlayerView;
    public ThirdVideoDetailFragment mAlbumPlayFragment;
    public ClosureErrorTopController mErrorTopController;
    public ClosureLoadController mLoadController;
    public ClosurePlayAdController mAdController;
    public ClosureDlnaController mDlnaController;
    private ClosurePlayFlow mFlow;

    /**
     * The error bar is built after the load overlay, so that it lies over it.
     */
    public ClosurePlayer(ClosurePlayActivity activity, ViewGroup container, ThirdVideoDetailFragment fragment) {
        mActivity = activity;
        mAlbumPlayFragment = fragment;
        mPlayerView = new ClosureVideoView(activity, this);
        container.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadController = new ClosureLoadController(this);
        mErrorTopController = new ClosureErrorTopController(this);
        mAdController = new ClosurePlayAdController(this);
        // The cast button, and over it the panel of a cast, which the cast controller finds.
        View.inflate(activity, R.layout.dlna_cast_button, container).findViewById(R.id.dlna_cast_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDlnaController.protocolSearch();
                    }
                });
        View.inflate(activity, R.layout.dlna_playing_view, container);
        mDlnaController = new ClosureDlnaController(this);
    }

    /**
     * Shows the loading state and starts the flow for the episode the intent names.
     */
    public void start(Intent intent) {
        mFlow = new ClosurePlayFlow(this, intent);
        mLoadController.start();
        mFlow.start();
    }

    public ClosurePlayFlow getFlow() {
        return mFlow;
    }

    /**
     * True when the video took the back press itself (it left full screen).
     */
    public boolean interceptBack() {
        return Jzvd.backPress();
    }

    public ClosurePlayAdBaseController getPlayAdListener() {
        return mAdController;
    }

    /**
     * The video is released before the cast is quit here, so that quitting pauses nothing.
     */
    public void onDestroy() {
        mAdController.onDestory();
        mLoadController.onDestory();
        mPlayerView.stop();
        mDlnaController.protocolDestory();
    }
}
