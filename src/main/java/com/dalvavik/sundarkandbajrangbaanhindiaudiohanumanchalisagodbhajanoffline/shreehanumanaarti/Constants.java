/*
 * Keeps the shared playback index pos and maps a tab kind to its title text.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.Context;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

public class Constants {

    public static int pos;
    public enum TAB {MUSIC,STUTI,AARTI,MANTRA,CHALISA}

    /**
     * AARTI yields the aarti1 string, STUTI the aarti2 string, and every other tab the literal
     * "MUSIC".
     */
    public static String getResourceId(Context c, TAB type){
        if (type == TAB.AARTI) {
            return c.getResources().getString(R.string.aarti1);
        }
        if (type == TAB.STUTI) {
            return c.getResources().getString(R.string.aarti2);
        }
        return "MUSIC";
    }
}
