/*
 * Binds in-progress DownLoadInfo entries to a cell that shows a progress line, the name and a
 * cover image.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.service.DownLoadInfo;
import com.rentero.app.mymv.util.Utils;

import java.util.List;

/**
 * 下载中的视频列表适配器
 */

public class MyNoCacheListAdapter extends BaseQuickAdapter<DownLoadInfo,BaseViewHolder> {

    public MyNoCacheListAdapter(int layoutResId, List<DownLoadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownLoadInfo item) {
        TextView sizeTextView = helper.getView(R.id.size_tv);
        // Utils.getProgressDisplayLine receives both the current and the total byte count, so the
        // label reflects how much has arrived out of the whole.
        sizeTextView.setText(Utils.getProgressDisplayLine(item.getCurrentBytes(),item.getTotalBytes()));
        TextView nameTextView = helper.getView(R.id.name_tv);
        nameTextView.setText(item.getName());
        ImageView imageView = helper.getView(R.id.img);
        // The cover goes straight to Glide with no placeholder or error drawable. Until it loads,
        // or if it fails, the view gets no image from this call.
        Glide.with(mContext).load(item.getCover()).into(imageView);
    }
}
