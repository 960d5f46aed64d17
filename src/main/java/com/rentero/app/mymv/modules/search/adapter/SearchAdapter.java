/*
 * Binds search results into a list, setting each row's name from the album's video name. The
 * caller supplies the row layout, which must hold a TextView with id search_video_name because
 * convert casts it.
 */
package com.rentero.app.mymv.modules.search.adapter;

import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.home.DetailListBean;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * One row a search result: the album's name.
 */
public class SearchAdapter extends BaseQuickAdapter<DetailListBean.Data, BaseViewHolder> {

    public SearchAdapter(int layoutResId, List<DetailListBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailListBean.Data item) {
        TextView name = helper.getView(R.id.search_video_name);
        name.setText(item.getVideoName());
    }
}
