/*
 * Scrolls a ScrollView down on its own, 2 px every 40 ms (50 px a second), until it reaches the
 * end stored by getScrollMaxAmount. The handler, runnable and end are static, so one auto-scroll
 * runs at a time across the app. Measure the end after layout, then start; stop breaks the chain
 * of self-posts.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Auto-scroll of a story: a few pixels down at a steady pace until the end of the story or until
 * stopped.
 */
public class Utility {
    private static final int STEP_PX = 2;
    private static final int STEP_MS = 40;

    private static int scrollMax;
    private static Handler handler;
    private static Runnable scroller;

    public static void startAutoScrolling(Context context, final ScrollView scrollView) {
        stopAutoScrolling();
        handler = new Handler(context.getMainLooper());
        scroller = new Runnable() {
            @Override
            public void run() {
                // With scrollMax still 0 this test holds at once, since scrollY is never below 0,
                // so nothing moves.
                if (scrollView.getScrollY() >= scrollMax) {
                    return;
                }
                scrollView.scrollBy(0, STEP_PX);
                handler.postDelayed(this, STEP_MS);
            }
        };
        handler.postDelayed(scroller, STEP_MS);
    }

    public static void stopAutoScrolling() {
        if (handler != null) {
            handler.removeCallbacks(scroller);
        }
    }

    /**
     * How far the story in layout can scroll inside its parent, kept as the auto-scroll's end.
     */
    public static int getScrollMaxAmount(LinearLayout layout) {
        // E.g. a 3000 px story in a 1200 px parent gives 1800; a story shorter than its parent
        // gives a negative end, and the scroller stops at its first tick.
        scrollMax = layout.getHeight() - ((View) layout.getParent()).getHeight();
        return scrollMax;
    }
}
