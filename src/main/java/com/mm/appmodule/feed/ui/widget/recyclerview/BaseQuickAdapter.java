package com.mm.appmodule.feed.ui.widget.recyclerview;

import com.android.baselibrary.recycleradapter.BaseViewHolder;

import java.util.List;

/**
 * The feed's list adapter: the app's BaseQuickAdapter, with the size of its data.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends com.android.baselibrary.recycleradapter.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * The number of data items, without the load-more footer or the empty view.
     */
    public int getDataSize() {
        return getData().size();
    }
}
