/*
 * Binds each DownLoadInfo entry to a simple cell that shows its cover image and name.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.service.DownLoadInfo;

import java.util.List;

/**
 * 缓存视频列表适配器
 */

public class MineCacheAdapter extends BaseQuickAdapter<DownLoadInfo,BaseViewHolder> {

    public MineCacheAdapter(int layoutResId, List<DownLoadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownLoadInfo item) {
        ImageView imageView = helper.getView(R.id.histroy_img_view);
        TextView textView = helper.getView(R.id.histroy_tex_view);
        // Covers load through GlideUtils with the adapter's context. The video_cover drawable is
        // shown while the image loads and if it fails.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, item.getCover(),imageView,R.mipmap.video_cover,R.mipmap.video_cover,GlideUtils.LOAD_BITMAP);
        textView.setText(item.getName());
    }
}
