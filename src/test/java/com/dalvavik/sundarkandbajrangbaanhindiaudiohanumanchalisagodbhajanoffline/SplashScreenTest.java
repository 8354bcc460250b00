/*
 * Checks that each home button starts its screen. The button ids and expected classes are parallel
 * arrays, clicked in turn. getNextStartedActivity removes the intent it returns, so each check
 * sees only the activity its own click started. For the story list, the heading extra is compared
 * and the list is really built from that intent, so loadStories runs on the real asset.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah.KathaUtils;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.BlinkActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah.MantraActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha.MainActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.Fav_ListSong;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.ListSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void eachButtonOpensItsScreen() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        int[] buttons = {R.id.btn_aarti, R.id.btn_fav, R.id.btn_mantra, R.id.btn_mala, R.id.btn_katha};
        Class<?>[] screens = {ListSong.class, Fav_ListSong.class, MantraActivity.class, BlinkActivity.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            splash.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the story list gets extras, so only it is built, to run its onCreate.
            if (screens[i] == MainActivity.class) {
                assertEquals(KathaUtils.godNameList[2], next.getStringExtra("sub_title"));
                Robolectric.buildActivity(MainActivity.class, next).setup();
            }
        }
    }
}
