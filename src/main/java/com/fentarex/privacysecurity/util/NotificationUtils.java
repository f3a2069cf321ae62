/*
 * Registers a high-importance, silent notification channel whose content is hidden on a secure
 * lock screen.
 */
package com.fentarex.privacysecurity.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

public final class NotificationUtils {

    /**
     * NotificationChannel exists only from Android O, so callers must check the API level first.
     * Registering an id that already exists does not add a second channel.
     */
    public static void createChannel(String channelId, String channelName, NotificationManager manager) {
        NotificationChannel lockNotifChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        lockNotifChannel.setLightColor(Color.GREEN);
        lockNotifChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // A null sound removes the channel's sound entirely.
        lockNotifChannel.setSound(null, null);
        manager.createNotificationChannel(lockNotifChannel);
    }
}
