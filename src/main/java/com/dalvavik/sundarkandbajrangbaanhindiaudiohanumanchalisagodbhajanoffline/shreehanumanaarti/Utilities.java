/*
 * A single static helper over the system NotificationManager; it keeps no state, so any Context
 * can be passed.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.app.NotificationManager;
import android.content.Context;

public class Utilities {
    /**
     * Clears every notification the app has posted.
     */
    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
