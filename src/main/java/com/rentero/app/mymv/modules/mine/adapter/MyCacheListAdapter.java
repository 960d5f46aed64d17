/*
 * Binds downloaded DownLoadInfo entries to a cell that shows a size label, the name and a cover
 * image.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.service.DownLoadInfo;
import com.rentero.app.mymv.util.Utils;

import java.util.List;

/**
 * 下载到本地的视频列表适配器
 */

public class MyCacheListAdapter extends BaseQuickAdapter<DownLoadInfo,BaseViewHolder> {
    public MyCacheListAdapter(int layoutResId, List<DownLoadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownLoadInfo item) {
        TextView sizeTextView = helper.getView(R.id.size_tv);
        // The size comes from the total byte count, formatted by Utils.getBytesToMBString, and not
        // from the bytes received so far.
        sizeTextView.setText(Utils.getBytesToMBString(item.getTotalBytes()));
        TextView nameTextView = helper.getView(R.id.name_tv);
        nameTextView.setText(item.getName());
        // img
        ImageView imageView = helper.getView(R.id.img);
        // The video_cover drawable serves as both the placeholder and the error image for the
        // cover.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext,item.getCover(),imageView,R.mipmap.video_cover,R.mipmap.video_cover, GlideUtils.LOAD_BITMAP);
    }
}
