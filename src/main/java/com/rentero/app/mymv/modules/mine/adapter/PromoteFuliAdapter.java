/*
 * Binds PromoteFuliBean entries to a cell with a title, a styled sub-message and connector lines
 * above and below. Per-item flags decide whether the top and bottom lines are shown.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.mine.bean.PromoteFuliBean;

import java.util.List;

/**
 * 推广福利
 */

public class PromoteFuliAdapter extends BaseQuickAdapter<PromoteFuliBean,BaseViewHolder> {


    public PromoteFuliAdapter(int layoutResId, List<PromoteFuliBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromoteFuliBean item) {
        View topView = helper.getView(R.id.fuli_top_line);
        View bottomView = helper.getView(R.id.fuli_bottom_line);
        TextView titleTextView = helper.getView(R.id.fuli_title_view);
        TextView subMsgTextView = helper.getView(R.id.fuli_sub_msg);
        // INVISIBLE hides the line but keeps the space it takes in the layout. Setting visibility
        // in both branches stops recycled views from carrying over the previous row's state.
        if (item.getIsTopHidden()) {
            topView.setVisibility(View.INVISIBLE);
        }else {
            topView.setVisibility(View.VISIBLE);
        }
        if (item.getIsBottomHidden()) {
            bottomView.setVisibility(View.INVISIBLE);
        }else {
            bottomView.setVisibility(View.VISIBLE);
        }
        // getSpanned supplies styled text, so the sub-message keeps its spans instead of plain
        // characters.
        subMsgTextView.setText(item.getSpanned());
        titleTextView.setText(item.getTitle());
    }
}
