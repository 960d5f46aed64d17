/*
 * Stand-in for the Alibaba feedback SDK's page: a plain page with a back button (the icon given to
 * FeedbackAPI.setBackIcon), a title and the app's extra info. Leaving it runs FeedbackAPI's leave
 * callback.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its views in code, reading FeedbackAPI's static fields once at creation; the leave
 * callback runs only when the page is finishing, not on a rotation, and any exception it throws is
 * logged.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        if (FeedbackAPI.sBackIcon != 0) {
            back.setImageResource(FeedbackAPI.sBackIcon);
        }
        back.setContentDescription("back");
        back.setOnClickListener(v -> finish());
        bar.addView(back, 120, 120);
        TextView title = new TextView(this);
        title.setText("Feedback");
        title.setTextSize(18);
        bar.addView(title);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar);
        if (FeedbackAPI.sExtInfo != null) {
            TextView info = new TextView(this);
            info.setText(FeedbackAPI.sExtInfo.toString());
            page.addView(info);
        }
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && FeedbackAPI.sLeaveCallback != null) {
            try {
                FeedbackAPI.sLeaveCallback.call();
            } catch (Exception e) {
                Log.w("FeedbackAPI", "leave callback failed", e);
            }
        }
    }
}
