/*
 * Reads and writes text values in the private "MyPref" preferences file and shows a one-button
 * message dialog; settings screens pass booleans through it as "true" and "false".
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Text settings of the jaap mala, kept in the app's "MyPref" preferences.
 */
public class Utility {
    /**
     * The stored text, or "" when none has been stored.
     */
    public static String getSharedKey(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedKey(String key, String value, Context context) {
        // commit blocks until the value is written to disk.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
