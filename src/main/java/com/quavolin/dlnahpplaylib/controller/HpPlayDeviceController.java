/*
 * Binds a cast-device panel: a state label, a list of device rows and a close button, each found
 * by id in the given content view. Search progress is pushed in from outside through
 * deviceSearching, showDevices, showNoDevice and deviceSearchEnd. Row taps and the close button
 * call back into the HpPlayController set through setPlayController.
 */
package com.quavolin.dlnahpplaylib.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.quavolin.dlnahpplaylib.R;

import java.util.List;

/**
 * One list of cast devices with its search state; choosing a device plays on it, closing ends the
 * search.
 */
public class HpPlayDeviceController {

    private final TextView mState;
    private final LinearLayout mList;
    /**
     * Null until setPlayController is called; clicks before then are ignored by the null checks.
     */
    private HpPlayController mPlayController;

    public HpPlayDeviceController(View content) {
        mState = content.findViewById(R.id.dlna_device_state);
        mList = content.findViewById(R.id.dlna_device_list);
        content.findViewById(R.id.dlna_device_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayController != null) {
                    // Closing the panel asks the controller to stop searching.
                    mPlayController.stopSearch(true);
                }
            }
        });
    }

    public void setPlayController(HpPlayController controller) {
        mPlayController = controller;
    }

    /**
     * Counts the rows currently shown, so it becomes false after showNoDevice and true after a
     * showDevices call with devices.
     */
    public boolean hasDevices() {
        return mList.getChildCount() > 0;
    }

    public void showDevices(List<LelinkServiceInfo> devices) {
        // Rows are rebuilt from scratch on each call, while the state label keeps its current
        // text.
        mList.removeAllViews();
        for (final LelinkServiceInfo info : devices) {
            TextView row = new TextView(mList.getContext());
            row.setText(info.getName());
            row.setTextColor(mList.getResources().getColor(R.color.dlna_text));
            row.setBackgroundResource(R.color.dlna_device_row);
            // The padding and the top margin below are raw pixels, not dip, so their size on
            // screen varies with density.
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayController != null) {
                        // info is captured per row, so each row plays its own device.
                        mPlayController.play(info);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 8;
            mList.addView(row, params);
        }
    }

    public void showNoDevice() {
        mList.removeAllViews();
        // Clearing the rows first keeps hasDevices consistent with the "no device" text.
        mState.setText(R.string.dlna_no_device);
    }

    public void deviceSearching() {
        mState.setText(R.string.dlna_searching);
    }

    public void deviceSearchEnd() {
        mState.setText(R.string.dlna_search_end);
    }
}
