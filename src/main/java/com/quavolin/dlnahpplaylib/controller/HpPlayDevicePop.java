package com.quavolin.dlnahpplaylib.controller;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavolin.dlnahpplaylib.R;

/**
 * The device picker of the full (landscape) player: a panel at the right edge, the screen's height.
 */
public class HpPlayDevicePop {

    protected final PopupWindow mPopup;
    private final View mParent;
    private final HpPlayDeviceController mDeviceController;

    /** parent: the view whose window shows the popup; null for the activity's own window. */
    public HpPlayDevicePop(Context context, View parent) {
        mParent = parent != null ? parent : ((Activity) context).getWindow().getDecorView();
        View content = LayoutInflater.from(context).inflate(R.layout.dlna_device_list, null);
        mDeviceController = new HpPlayDeviceController(content);
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public HpPlayDeviceController getDeviceController() {
        return mDeviceController;
    }

    public void show() {
        mPopup.setWidth(mParent.getResources().getDisplayMetrics().widthPixels * 2 / 5);
        show(Gravity.END | Gravity.TOP);
    }

    protected void show(int gravity) {
        if (!mPopup.isShowing()) {
            mPopup.showAtLocation(mParent, gravity, 0, 0);
        }
    }

    public void hide() {
        mPopup.dismiss();
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }
}
