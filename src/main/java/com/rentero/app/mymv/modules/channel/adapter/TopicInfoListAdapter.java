/*
 * Binds AlbumInfo items into single-card rows. The cover URL loads through GlideUtils into the
 * poster view, with the default placeholder drawable given for both fallback arguments, and the
 * title fills the name text.
 */
package com.rentero.app.mymv.modules.channel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.quavolin.core.bean.AlbumInfo;
import com.rentero.app.mymv.R;

/**
 * The albums of a topic, each its poster and title.
 */
public class TopicInfoListAdapter extends BaseQuickAdapter<AlbumInfo, BaseViewHolder> {

    public TopicInfoListAdapter() {
        // Starts without data; callers fill it later through the adapter's data setters.
        super(R.layout.mv_single_card_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo item) {
        ImageView poster = helper.getView(R.id.poster);
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, item.cover, poster, R.drawable.bb_default_placeholder,
                R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
        ((TextView) helper.getView(R.id.name)).setText(item.title);
    }
}
