/*
 * Binds promotion entries to a row that takes one of two forms, chosen by whether the entry has a
 * nickname. Rows with a nickname show nickname, phone and registration time with both right-hand
 * panels hidden. Other rows show name, phone, recharge date, recharge price and income with the
 * panels visible.
 */
package com.rentero.app.mymv.modules.mine.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.mine.MyPromoteBean;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * 推广
 */

public class MyPromoteAdapter extends BaseQuickAdapter<MyPromoteBean.Data,BaseViewHolder> {


    public MyPromoteAdapter(int layoutResId, List<MyPromoteBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPromoteBean.Data item) {
        TextView nameTextView = helper.getView(R.id.promote_user_name);
        TextView phoneTextView = helper.getView(R.id.promote_user_phone);
        TextView promoTime = helper.getView(R.id.promote_user_time);
        TextView promotePrice = helper.getView(R.id.promote_price);
        TextView promoteIncome = helper.getView(R.id.promote_income);
        RelativeLayout rightlayout1 = helper.getView(R.id.view_righ_1);
        RelativeLayout rightLayout2 = helper.getView(R.id.view_righ_2);
        // A null or empty nickname ("") selects the recharge form. Any other nickname, even a
        // single character, selects the registration form. Both branches set the visibility of
        // both panels, so recycled rows never keep the other form's state.
        if (item.getNickName() != null && item.getNickName().length() > 0) {
            rightlayout1.setVisibility(View.GONE);
            rightLayout2.setVisibility(View.GONE);
            nameTextView.setText(item.getNickName());
            phoneTextView.setText(item.getTel());
            promoTime.setText(item.getRegeditTime());
        } else {
            rightlayout1.setVisibility(View.VISIBLE);
            rightLayout2.setVisibility(View.VISIBLE);
            nameTextView.setText(item.getName());
            phoneTextView.setText(item.getTel());
            promoTime.setText(item.getRechargeDate());
            // Concatenating with "" turns each value into a String, so setText receives text and
            // not a resource id as an int argument would be taken.
            promotePrice.setText(item.getRechargePrice()+"");
            promoteIncome.setText(item.getIncome()+"");
        }
    }
}
