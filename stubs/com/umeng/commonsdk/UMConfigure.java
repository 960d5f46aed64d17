/*
 * Stand-in for the Umeng common SDK. No device here offers an OAID (there is no vendor ID service
 * behind the stand-in), so the listener is told "" on the main thread.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import standin.AdPlaceholder;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        AdPlaceholder.post(() -> listener.onGetOaid(""));
    }
}
