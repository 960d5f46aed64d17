/*
 * Binds the posters of a sideways row whose data is either an AlbumInfo or a PlayRecord. Every
 * poster is sized from the render's item width, and the episode mask shows only for an album with
 * an episode.
 */
package com.mm.appmodule.feed.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.ui.render.HomeHorizontalRender;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.download.image.ImageDownloader;

import java.util.List;

/**
 * The posters of a row that scrolls sideways: albums, or play records with their picture and
 * title.
 */
public class HomeHorizontalAdapter extends BaseQuickAdapter<ThirdSourceBean, BaseViewHolder> {

    public HomeHorizontalAdapter(int layoutResId, List<ThirdSourceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdSourceBean item) {
        ImageView poster = helper.getView(R.id.poster);
        TextView name = helper.getView(R.id.name);
        TextView episode = helper.getView(R.id.episode_mask);
        // The size is set on each bind, with the height 3/2 of the width by integer division, e.g.
        // width 201 gives height 301.
        poster.getLayoutParams().width = HomeHorizontalRender.HOME_HORIZITAL_ITEM_WIDTH;
        poster.getLayoutParams().height = HomeHorizontalRender.HOME_HORIZITAL_ITEM_WIDTH * 3 / 2;
        // Hidden first because holders are reused; only an album with a non-empty episode shows
        // the mask again.
        episode.setVisibility(View.GONE);
        if (item.data instanceof AlbumInfo) {
            AlbumInfo album = (AlbumInfo) item.data;
            name.setText(album.title);
            ImageDownloader.getInstance().download(poster, album.cover);
            if (!TextUtils.isEmpty(album.episode)) {
                episode.setVisibility(View.VISIBLE);
                // The mask text comes from getEpisodeTitle, not from the raw episode field.
                episode.setText(album.getEpisodeTitle());
            }
        } else if (item.data instanceof PlayRecord) {
            PlayRecord record = (PlayRecord) item.data;
            name.setText(record.title);
            // Uses img300 unless it is empty, and falls back to img.
            ImageDownloader.getInstance().download(poster, TextUtils.isEmpty(record.img300) ? record.img : record.img300);
        }
    }
}
