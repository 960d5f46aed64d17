/*
 * Shows a back bar over the player while at least one error flag is set: show adds its flag and
 * shows the bar, hide drops its flag and hides the bar only once the set is empty, and a tap on
 * the bar acts as the page's back key.
 */
package com.quavolin.android.closureLib.controller;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.utils.UIsUtils;

import java.util.EnumSet;

/**
 * The back bar over the top of the player, shown while any error flag is set.
 */
public class ClosureErrorTopController {

    public enum AlbumErrorFlag {
        LoadError
    }

    /**
     * A set, so showing one flag twice counts once and a single hide clears it.
     */
    private final EnumSet<AlbumErrorFlag> mFlags = EnumSet.noneOf(AlbumErrorFlag.class);
    private final TextView mTopBar;

    public ClosureErrorTopController(final ClosurePlayer player) {
        mTopBar = new TextView(player.mActivity);
        mTopBar.setText(R.string.play_back);
        mTopBar.setTextColor(Color.WHITE);
        int padding = UIsUtils.dipToPx(12);
        mTopBar.setPadding(padding, padding, padding, padding);
        mTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.mActivity.onBackPressed();
            }
        });
        mTopBar.setVisibility(View.GONE);
        // The bar is laid over the player view's own children at its top left.
        player.mPlayerView.addView(mTopBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void show(AlbumErrorFlag flag) {
        mFlags.add(flag);
        mTopBar.setVisibility(View.VISIBLE);
    }

    public void hide(AlbumErrorFlag flag) {
        mFlags.remove(flag);
        // Hiding a flag never shown leaves the set unchanged and still hides an empty set's bar.
        if (mFlags.isEmpty()) {
            mTopBar.setVisibility(View.GONE);
        }
    }
}
