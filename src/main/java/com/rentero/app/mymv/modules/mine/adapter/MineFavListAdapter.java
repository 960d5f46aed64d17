/*
 * Binds FavouriteBean entries to a cell that shows the favourite's picture and title, read
 * straight from its public pic and title fields. Images load with the application instance as
 * context rather than the adapter's context.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.FavouriteBean;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * 收藏列表适配器
 */

public class MineFavListAdapter extends BaseQuickAdapter<FavouriteBean,BaseViewHolder> {

    public MineFavListAdapter(int layoutResId, List<FavouriteBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavouriteBean item) {
        ImageView imageView = helper.getView(R.id.histroy_img_view);
        TextView titleTextView = helper.getView(R.id.histroy_tex_view);
        // Two loads target the same ImageView with the same pic. This one sets the default
        // placeholder for loading and failure, and the next one, issued last, asks for a rounded
        // bitmap with corner value 4.
        GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(),
                item.pic,imageView,R.drawable.bb_default_placeholder,R.drawable.bb_default_placeholder,GlideUtils.LOAD_BITMAP);
        GlideUtils.getInstance().LoadContextRoundBitmap(BloomBaseApplication.getInstance(),item.pic,imageView,4);
        titleTextView.setText(item.title);

    }
}
