package com.quavolin.core.utils;

import android.widget.Toast;

public class ToastUtils {

    /**
     * A short toast from the application context; does nothing before the application starts.
     */
    public static void showToast(String msg) {
        if (ContextProvider.getApplicationContext() == null) {
            return;
        }
        Toast.makeText(ContextProvider.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
