package com.rentero.app.mymv.modules.find.presenter;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The inline player of a find card: Jiaozi's standard player, its poster showing until play.
 */
public class JzvdCustom extends JzvdStd {

    public JzvdCustom(Context context) {
        super(context);
    }

    public JzvdCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
