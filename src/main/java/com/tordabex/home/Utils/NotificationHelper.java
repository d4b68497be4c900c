/*
 * Lazily creates one shared instance that builds the low-importance notification for a
 * background-location foreground service and gives the fixed id to post it under. On Android 8.0
 * and later, getNotification registers its channel first, so it can be called before any channel
 * exists.
 */
package com.tordabex.home.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tordabex.AssistantApp;
import com.ptxnj.qx.android.R;

/**
 * 后台定位时前台服务用的通知
 */
public class NotificationHelper {
    /**
     * The same id goes to both the channel and the builder; on Android 8.0 and later they must
     * match for the notification to belong to the channel.
     */
    private static final String CHANNEL_ID = "background_location";
    /**
     * A fixed id, so posting again replaces the same notification rather than adding another.
     */
    private static final int NOTIFICATION_ID = 2001;
    private static NotificationHelper instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public Notification getNotification() {
        Context context = AssistantApp.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not duplicate it, so running this on
            // every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("正在后台定位")
                .build();
    }
}
