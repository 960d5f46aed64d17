/*
 * Shows a popup list with one row for each count from 1 to maxLimit; the stored current count is
 * shown in the title colour. A tap on a row saves that count in PreferencesManager, hands it to
 * DownloadManager and closes the window; cancel only closes it. Every dismissal, including a tap
 * outside, goes to the listener given to setDismissListener.
 */
package com.quavolin.android.client.downloadpage.my;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.core.db.PreferencesManager;
import com.rentero.app.mymv.R;

/**
 * The choice of the maximum of downloads at once, 1 to maxLimit (the current one in the title
 * colour). A choice is stored and handed to the download service, which starts waiting videos up
 * to it.
 */
public class ChooseDownloadCountPopWindow extends PopupWindow {

    public interface OnCustomDismissListener {
        void onDismiss();
    }

    private OnCustomDismissListener mDismissListener;

    public ChooseDownloadCountPopWindow(Activity activity, int maxLimit) {
        // The window is full width and as tall as its content; passing true makes it focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_download_count, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set together with outside touchability, so that a tap outside closes the
        // window.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.frame_page_bg)));
        setOutsideTouchable(true);
        LinearLayout list = getContentView().findViewById(R.id.download_count_list);
        // The current value is read once, at construction. If it lies outside 1..maxLimit, no row
        // is highlighted; with maxLimit below 1 the list is empty.
        int current = PreferencesManager.getInstance().getMaxDownloadNum();
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.frame_row_padding);
        for (int count = 1; count <= maxLimit; count++) {
            final int chosen = count;
            TextView item = new TextView(activity);
            item.setText(String.valueOf(count));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(activity.getResources().getColor(count == current ? R.color.frame_title_bg : R.color.frame_text));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is saved first and then handed to the manager, so the next window
                    // built marks this count as current.
                    PreferencesManager.getInstance().setMaxDownloadNum(chosen);
                    DownloadManager.setMaxDownloadNum(chosen);
                    dismiss();
                }
            });
            list.addView(item);
        }
        getContentView().findViewById(R.id.download_count_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Routes the platform dismiss to the custom listener. Calling setOnDismissListener later
        // would replace this route.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * It can be set at any time after construction; when it is null, dismissal calls nothing.
     */
    public void setDismissListener(OnCustomDismissListener listener) {
        mDismissListener = listener;
    }
}
