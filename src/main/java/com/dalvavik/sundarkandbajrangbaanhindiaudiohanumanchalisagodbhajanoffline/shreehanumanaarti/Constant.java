/*
 * Holds a fallback album-art decoder plus the intent action strings and notification id shared
 * with the notification service. getDefaultAlbumArt picks its drawable using the shared index
 * Constants.pos.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

public class Constant {


    /**
     * Indexed by Constants.pos, so valid positions are 0..3.
     */
    static int[] wallpapers =
            { R.drawable.wall01, R.drawable.wall02, R.drawable.wall03,
                    R.drawable.wall04};

    /**
     * Returns null instead of throwing when decoding fails or Constants.pos is outside 0..3,
     * because the out-of-range array read happens inside the try and is caught there.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    wallpapers[Constants.pos], options);
        } catch (Error excp) {
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Action strings set on intents for the notification service; Fav_ListSong sends
     * STOPFOREGROUND_ACTION when it is destroyed.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.navratri.customnotification.action.main";
        public static String INIT_ACTION = "com.navratri.customnotification.action.init";
        public static String PREV_ACTION = "com.navratri.customnotification.action.prev";
        public static String PLAY_ACTION = "com.navratri.customnotification.action.play";
        public static String NEXT_ACTION = "com.navratri.customnotification.action.next";
        public static String STARTFOREGROUND_ACTION = "com.navratri.customnotification.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.navratri.customnotification.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }
}
