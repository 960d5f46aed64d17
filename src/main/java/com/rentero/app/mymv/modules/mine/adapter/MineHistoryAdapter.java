/*
 * Binds PlayRecord entries to a cell that shows the record's image and title, read from its img
 * and title fields.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.util.GlideUtils;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.PlayRecord;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * 历史记录
 */

public class MineHistoryAdapter extends BaseQuickAdapter<PlayRecord,BaseViewHolder> {



    public MineHistoryAdapter(int layoutResId, List<PlayRecord> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, PlayRecord item) {
        ImageView imageView = helper.getView(R.id.histroy_img_view);
        TextView titleTextView = helper.getView(R.id.histroy_tex_view);
        // One call loads the image with rounded corners (value 4) and uses the default placeholder
        // both while loading and on error. The application instance is the context.
        GlideUtils.getInstance().LoadContextRoundBitmapDefault(BloomBaseApplication.getInstance(),
                item.img, imageView,R.drawable.bb_default_placeholder,R.drawable.bb_default_placeholder,4);
        titleTextView.setText(item.title);
    }
}
