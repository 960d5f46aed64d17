/*
 * Binds rank list rows: each row whose data is an AlbumInfo shows its place, poster, title,
 * subtitle and score.
 */
package com.mm.appmodule.feed.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;

/**
 * Rows of a rank list: place, poster, title, subtitle and score of each album.
 */
public class ChartListAdapter extends BaseQuickAdapter<ThirdSourceBean, BaseViewHolder> {

    public ChartListAdapter() {
        super(R.layout.chart_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdSourceBean item) {
        // Only album data is drawn; rows with any other data are left as they are.
        if (!(item.data instanceof AlbumInfo)) {
            return;
        }
        // The place is the adapter position plus one, so position 0 shows 1; the score fills the
        // chart_item_score format string.
        AlbumInfo album = (AlbumInfo) item.data;
        ((TextView) helper.getView(R.id.chart_item_rank)).setText(String.valueOf(helper.getAdapterPosition() + 1));
        ((TextView) helper.getView(R.id.chart_item_title)).setText(album.title);
        ((TextView) helper.getView(R.id.chart_item_sub)).setText(album.subTitle);
        ((TextView) helper.getView(R.id.chart_item_score)).setText(mContext.getString(R.string.chart_item_score, album.score));
        // The poster is loaded through GlideUtils with the adapter's context and the album's
        // cover.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, album.cover, (ImageView) helper.getView(R.id.chart_item_poster),
                0, 0, GlideUtils.LOAD_BITMAP);
    }
}
