package com.quavolin.dlnahpplaylib.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The device picker of the half (portrait) player: a sheet across the bottom of the screen.
 */
public class HpPlayDeviceHalfPopWindow extends HpPlayDevicePop {

    public HpPlayDeviceHalfPopWindow(Context context, View parent) {
        super(context, parent);
        mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        show(Gravity.BOTTOM);
    }
}
