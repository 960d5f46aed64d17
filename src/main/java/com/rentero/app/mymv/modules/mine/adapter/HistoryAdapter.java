/*
 * Binds HistoryBean rows to a list cell that shows a cover image, the video name and the view
 * time, plus a check button for multi-select. The adapter-wide isEdit flag decides whether every
 * row's check button is shown. setIsEdit only stores the flag, so the caller must refresh the list
 * before the change appears. Each item keeps its own selected flag, which the check button toggles
 * and convert reads back to pick the checked or unchecked icon.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.mine.HistoryBean;
import com.android.baselibrary.util.GlideUtils;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * 历史记录
 */

public class HistoryAdapter extends BaseQuickAdapter<HistoryBean,BaseViewHolder> {

    /**
     * Shared by all rows and read on every convert call; the default false keeps the check buttons
     * hidden.
     */
    private boolean isEdit = false;

    public HistoryAdapter(int layoutResId, List<HistoryBean> data) {
        super(layoutResId, data);

    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HistoryBean item) {
        ImageView imageView = helper.getView(R.id.lh_img_view);
        TextView nameTextView = helper.getView(R.id.lh_name_text);
        TextView timeTextView = helper.getView(R.id.lh_count_view);
        RelativeLayout checkButton = helper.getView(R.id.check_button);
        // A new listener is set on every bind so that the captured item matches the row's current
        // data after the view is reused for another position.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag, then repaints all rows so the icon below is redrawn from the
                // item's state.
                item.setSelected(!item.getSelected());
                HistoryAdapter.this.notifyDataSetChanged();
            }
        });
        ImageView checkImageView = helper.getView(R.id.check_img_view);
        // Both branches set the icon, so a recycled view never keeps the previous row's checked
        // state.
        if (item.getSelected()) {
            checkImageView.setImageResource(R.mipmap.icon_checked);
        } else {
            checkImageView.setImageResource(R.mipmap.icon_uncheck);
        }
        if (isEdit) {
            checkButton.setVisibility(View.VISIBLE);
        }else {
            checkButton.setVisibility(View.GONE);
        }
        // The video_cover drawable serves as both the loading placeholder and the error image.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, item.getVideoCover(), imageView, R.mipmap.video_cover, R.mipmap.video_cover,GlideUtils.LOAD_BITMAP);
        nameTextView.setText(item.getVideoName());
        timeTextView.setText(item.getViewTime());
    }
}
