/*
 * Binds NotificationBean.Data entries to a cell that shows the notice title, push time and brief.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.mine.NotificationBean;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * 通知界面消息列表适配器
 */

public class NotificationAdapter extends BaseQuickAdapter<NotificationBean.Data,BaseViewHolder> {
    public NotificationAdapter(int layoutResId, List<NotificationBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean.Data item) {
        TextView titleTextView = helper.getView(R.id.notice_title_view);
        TextView timeTextView = helper.getView(R.id.notice_time_view);
        TextView contentTextView = helper.getView(R.id.notice_content_view);
        titleTextView.setText(item.getNoticeTitle());
        // The content view shows only the brief text of the notice, not a full body.
        contentTextView.setText(item.getNoticeBrief());
        timeTextView.setText(item.getPushTime());
    }
}
