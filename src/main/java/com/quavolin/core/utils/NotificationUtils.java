/*
 * Registers notification channels with the system notification manager, using the application
 * context.
 */
package com.quavolin.core.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtils {

    /** Creates the channel (Android 8 and later), with or without sound and vibration. */
    public static void createNotificationChannel(boolean isSound, boolean isVibrate, String channelId, String channelName,
                                                 int importance) {
        // Channels exist only from API 26 (O); on older systems this call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (!isSound) {
            // Sound stays at the channel default unless it is turned off here.
            channel.setSound(null, null);
        }
        channel.enableVibration(isVibrate);
        // Requires ContextProvider.init to have run. The system keeps a channel's sound and
        // vibration as first created, so later calls with the same id do not change them.
        Context context = ContextProvider.getApplicationContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }
}
