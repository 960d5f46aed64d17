package com.rentero.app.mymv.widget;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs of the main screen.
 */
public class MyDialogUtil {

    /**
     * The announcement of the app config: its title and text, closed by its button.
     */
    public static void showAnnounceMentDialog(Activity activity, String title, String content) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
