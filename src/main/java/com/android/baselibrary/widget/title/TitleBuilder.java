package com.android.baselibrary.widget.title;

import android.view.View;
import android.widget.TextView;

import com.rentero.app.mymv.R;

/**
 * The title bar of a screen: a left (back) button, the title in the middle and a right button,
 * each reporting its clicks as a TitleButton.
 */
public class TitleBuilder {

    public enum TitleButton {
        LEFT, MIDDLE, RIGHT
    }

    public interface OnTitleClickListener {
        void onTitleClick(TitleButton button);
    }

    private final View mTitleBar;
    private final TextView mMiddleView;

    public TitleBuilder(View titleBar, final OnTitleClickListener listener) {
        mTitleBar = titleBar;
        mMiddleView = titleBar.findViewById(R.id.title_middle);
        bind(R.id.title_left, TitleButton.LEFT, listener);
        bind(R.id.title_middle, TitleButton.MIDDLE, listener);
        bind(R.id.title_right, TitleButton.RIGHT, listener);
    }

    private void bind(int viewId, final TitleButton button, final OnTitleClickListener listener) {
        mTitleBar.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(button);
            }
        });
    }

    public TitleBuilder setMiddleTitleText(String text) {
        mMiddleView.setText(text);
        return this;
    }

    public View getTitleBar() {
        return mTitleBar;
    }
}
