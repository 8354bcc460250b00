/*
 * Drives the jaap-mala counter screens under Robolectric with real clicks, synthetic touch streams
 * and key events, then reads the outcome from the screens' text views, the latest dialog or toast,
 * the "MyPref" shared preferences and the SQDataSource store. Each test builds its own activities.
 * The helpers idle the main looper after every action, so dialogs, toasts and posted work have run
 * before anything is asserted. Tests that cross screens carry the started intent, or the activity
 * result, by hand from one activity to the next. Counters are compared as strings because they are
 * read back from TextViews.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.SplashScreen;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.SetGet.MalaCounterSetGet;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Sqlite.SQDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.List;

/** The jaap-mala counter, its settings and its saved malas, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class MalaTest {
    /**
     * The application context the activities also use, so rows and preferences written or read
     * here are the same ones the screens see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapSwipeAndVolumeKeyCountBeadsUntilTheMalaCompletesAndRefreshClears() {
        // setupActivity runs create, start and resume, so the layout is attached and its views
        // take clicks.
        BlinkActivity a = Robolectric.setupActivity(BlinkActivity.class);
        click(a.findViewById(R.id.layrd));
        // assertCounts checks, in order, the current bead count, the completed malas and the
        // running total.
        assertCounts(a, "1", "0", "1");
        // The drag on rel goes 200 px downward (y 5 to 205) and counts as one bead, as a tap
        // would.
        swipe(a, a.findViewById(R.id.rel), 5, 205);
        assertCounts(a, "2", "0", "2");
        // In the tappable counting area a swipe is no tap: down adds one bead, up none.
        View layrd = a.findViewById(R.id.layrd);
        swipe(a, layrd, 20, 180);
        assertCounts(a, "3", "0", "3");
        swipe(a, layrd, 180, 20);
        assertCounts(a, "3", "0", "3");
        // With the same start and end y the gesture is a tap, so it adds one bead.
        swipe(a, layrd, 100, 100);
        assertCounts(a, "4", "0", "4");

        // No "volumekey" preference has been stored yet, so the key opens a dialog and the count
        // stays at 4.
        volumeDown(a);
        assertEquals("Please select volume key option from settings.", message());
        press(BUTTON_OK);
        assertCounts(a, "4", "0", "4");
        // commit writes synchronously, so the very next key press already reads "true" and counts
        // a bead.
        app.getSharedPreferences("MyPref", 0).edit().putString("volumekey", "true").commit();
        volumeDown(a);
        assertCounts(a, "5", "0", "5");

        // Taps for beads 6 to 108 are 103 clicks, which bring the count to the default target of
        // 108; the 108th shows the completion dialog and raises the mala count to 1 while the bead
        // count stays at 108.
        for (int bead = 6; bead <= 108; bead++) {
            click(a.findViewById(R.id.layrd));
        }
        assertEquals("Mala is completed.", message());
        assertCounts(a, "108", "1", "108");
        press(BUTTON_OK);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Refresh only asks first; pressing OK on that confirmation is what zeroes all three
        // counters.
        click(a.findViewById(R.id.refreshbtn));
        assertEquals("Are you sure to clear counters?", message());
        press(BUTTON_OK);
        assertCounts(a, "0", "0", "0");
    }

    @Test
    public void beadsSetInSettingsBecomeTheCompletionTarget() {
        BlinkActivity a = Robolectric.setupActivity(BlinkActivity.class);
        // The Settings control is found by its label through a depth-first search of the decor
        // view.
        click(byText(a.getWindow().getDecorView(), "Settings"));
        // It is started for a result, and that record is needed below to hand the settings
        // screen's result back.
        ShadowActivity.IntentForResult toSettings = shadowOf(a).getNextStartedActivityForResult();
        // Building with the same intent gives the settings screen whatever extras BlinkActivity
        // put on it.
        SettingsScreen s = Robolectric.buildActivity(SettingsScreen.class, toSettings.intent).setup().get();

        click(s.findViewById(R.id.linernumberofbeads));
        // The beads dialog uses the same edtprayername field that type() fills, and OK stores the
        // value shown in txtnumbersofbeads.
        type("5");
        press(BUTTON_OK);
        assertEquals("5", text(s, R.id.txtnumbersofbeads));
        click(s.findViewById(R.id.btnback));
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // Separately built activities do not pass results to each other here, so the result code
        // and intent are delivered by hand.
        shadowOf(a).receiveResult(toSettings.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("5", text(a, R.id.mymalacountbeads));
        // With a target of 5, four taps complete no mala; the fifth shows the completion dialog
        // and sets the mala count to 1.
        for (int bead = 1; bead <= 4; bead++) {
            click(a.findViewById(R.id.layrd));
        }
        assertCounts(a, "4", "0", "4");
        click(a.findViewById(R.id.layrd));
        assertEquals("Mala is completed.", message());
        assertCounts(a, "5", "1", "5");
    }

    @Test
    public void saveStoresTheNamedMalaAndBackStoresTheSessionAndGoesHome() {
        BlinkActivity a = Robolectric.setupActivity(BlinkActivity.class);
        for (int bead = 1; bead <= 3; bead++) {
            click(a.findViewById(R.id.layrd));
        }
        View save = byText(a.getWindow().getDecorView(), "Save");
        click(save);
        // OK with an empty name only shows the Hindi toast and stores no row.
        press(BUTTON_OK);
        assertEquals("कृपया नाम दर्ज करें", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        click(save);
        type("Morning");
        press(BUTTON_OK);
        assertEquals("Morning", text(a, R.id.textheader));
        // The row keeps count/malas/total/beads as 3/0/3/108, with 108 being the default target.
        assertMala(stored().get(0), "Morning", "3", "0", "3", "108");

        // Both down and up are sent so the activity sees a full back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        List<MalaCounterSetGet> rows = stored();
        assertEquals(2, rows.size());
        String session = rows.get(1).getMala_name();
        // Back stores the session under a generated name of "Mala" plus digits. Only that pattern
        // is checked, then the name is matched against the header and the second row.
        assertTrue(session, session.matches("Mala\\d+"));
        assertEquals(session, text(a, R.id.textheader));
        assertMala(rows.get(1), session, "3", "0", "3", "108");
        // After saving, back starts SplashScreen and finishes the counter.
        assertEquals(SplashScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mantraEnteredInItsDialogIsShown() {
        BlinkActivity a = Robolectric.setupActivity(BlinkActivity.class);
        click(a.findViewById(R.id.lay_mantra));
        assertEquals("Enter Mantra", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        type("Om Ram");
        press(BUTTON_OK);
        assertEquals("Om Ram", text(a, R.id.txt_mantra));
    }

    @Test
    public void settingsSelectDeleteVolumeKeyAndRate() {
        // The store is empty here, so the saved-prayers entry shows a toast and opens no dialog.
        SettingsScreen s = Robolectric.setupActivity(SettingsScreen.class);
        click(s.findViewById(R.id.linerprayes));
        assertEquals("Jaap mala is not available...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        SQDataSource db = new SQDataSource(app);
        db.open();
        // The createMala arguments are name, count, malas, total and beads, as the later checks of
        // "Evening" (7, 2, 23, 8) show.
        db.createMala("Morning", "5", "1", "113", "108");
        db.createMala("Evening", "7", "2", "23", "8");
        db.close();

        click(s.findViewById(R.id.linerprayes));
        Dialog list = ShadowDialog.getLatestDialog();
        ListView names = list.findViewById(R.id.listView1);
        // Names are listed in insertion order, so "Evening" is at position 1.
        assertEquals("Evening", names.getAdapter().getItem(1));
        // Picking a row closes the list and starts BlinkActivity. Building that activity with the
        // started intent loads the chosen mala's counters and its bead target.
        assertTrue(shadowOf(names).performItemClick(1));
        assertFalse(list.isShowing());
        BlinkActivity b = Robolectric.buildActivity(BlinkActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals("Evening", text(b, R.id.textheader));
        assertCounts(b, "7", "2", "23");
        assertEquals("8", text(b, R.id.mymalacountbeads));

        click(s.findViewById(R.id.txtdeletesavedprayers));
        // The delete dialog reuses the listView1 id, so its list is found the same way.
        ListView deletable = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
        assertTrue(shadowOf(deletable).performItemClick(0));
        // Idling lets the confirmation dialog come up before its message is read.
        idle();
        assertEquals("Are you sure to delete mala?", message());
        press(BUTTON_OK);
        // After OK the same open list drops the deleted row, and the store keeps only "Evening".
        assertEquals(1, deletable.getAdapter().getCount());
        assertEquals("Evening", deletable.getAdapter().getItem(0));
        assertEquals(1, stored().size());
        assertEquals("Evening", stored().get(0).getMala_name());

        CheckBox volumeKey = s.findViewById(R.id.chkboxvolumekey);
        assertFalse(volumeKey.isChecked());
        // The click both toggles and saves the box, so a second, fresh SettingsScreen reads it
        // back as checked.
        click(volumeKey);
        CheckBox again = Robolectric.setupActivity(SettingsScreen.class).findViewById(R.id.chkboxvolumekey);
        assertTrue(again.isChecked());

        // Rate opens an ACTION_VIEW market URI built from the app's own package name.
        click(s.findViewById(R.id.txtratethisapp));
        Intent store = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void vibrationBoxesAreKeptAndDecideWhenTheCounterVibrates() {
        SettingsScreen s = Robolectric.setupActivity(SettingsScreen.class);
        // The txtsound entry starts SoundAndNotification, which is built from that intent.
        click(s.findViewById(R.id.txtsound));
        SoundAndNotification sound = Robolectric.buildActivity(SoundAndNotification.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        CheckBox eachBead = sound.findViewById(R.id.chkboxeachbead);
        CheckBox completed = sound.findViewById(R.id.chkboxmalabead);
        // Defaults are vibrate on each bead and not on completion; both boxes are flipped and then
        // read back through a fresh instance.
        assertTrue(eachBead.isChecked());
        assertFalse(completed.isChecked());
        click(eachBead);
        click(completed);
        SoundAndNotification fresh = Robolectric.setupActivity(SoundAndNotification.class);
        assertFalse(((CheckBox) fresh.findViewById(R.id.chkboxeachbead)).isChecked());
        assertTrue(((CheckBox) fresh.findViewById(R.id.chkboxmalabead)).isChecked());

        BlinkActivity a = Robolectric.setupActivity(BlinkActivity.class);
        // The shadow of the system Vibrator records whether it is on and for how many
        // milliseconds.
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        // With each-bead vibration off, 107 taps never vibrate.
        for (int bead = 1; bead <= 107; bead++) {
            click(a.findViewById(R.id.layrd));
        }
        assertFalse(vibrator.isVibrating());
        assertEquals(0, vibrator.getMilliseconds());
        // Checked before idling: idling runs the bead animations' frames, which move the clock on.
        a.findViewById(R.id.layrd).performClick();
        assertTrue(vibrator.isVibrating());
        // The completion vibration lasts 50 ms, so advancing the clock by exactly 50 ms turns it
        // off.
        assertEquals(50, vibrator.getMilliseconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(vibrator.isVibrating());
        assertEquals("Mala is completed.", message());
    }

    /**
     * The positive button is the OK of every dialog used here.
     */
    private static final int BUTTON_OK = DialogInterface.BUTTON_POSITIVE;

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * This always targets the latest alert dialog, so call it only after the intended dialog has
     * opened.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Only fills the dialog's text field; the caller still has to press OK.
     */
    private static void type(String text) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtprayername)).setText(text);
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertCounts(Activity a, String count, String malas, String total) {
        assertEquals(count, text(a, R.id.mycont));
        assertEquals(malas, text(a, R.id.mymalacont));
        assertEquals(total, text(a, R.id.totalcont));
    }

    /**
     * The four values are joined so that a mismatch shows every field in a single failure message.
     */
    private static void assertMala(MalaCounterSetGet m, String name, String count, String malas, String total, String beads) {
        assertEquals(name, m.getMala_name());
        assertEquals(count + "/" + malas + "/" + total + "/" + beads,
                m.getMala_count() + "/" + m.getMy_malacount() + "/" + m.getMala_totalcount() + "/" + m.getMala_beads());
    }

    /**
     * A fresh data source is opened and closed on each call, so the list reflects whatever the
     * activities have written up to now.
     */
    private List<MalaCounterSetGet> stored() {
        SQDataSource db = new SQDataSource(app);
        db.open();
        List<MalaCounterSetGet> rows = db.getAllMalas();
        db.close();
        return rows;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null when none matches.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags from fromY to toY (px below the top of start) in 60 ms and lifts; the same y is a tap. */
    private static void swipe(Activity a, View start, float fromY, float toY) {
        // Window coordinates are needed because dispatchTouchEvent takes positions relative to the
        // window, not the view.
        int[] at = new int[2];
        start.getLocationInWindow(at);
        // x is the view's horizontal centre, and the drag is split into five equal moves; for y 5
        // to 205 the step is 40, so moves land at +40 through +200.
        float x = at[0] + start.getWidth() / 2f, y = at[1] + fromY, step = (toY - fromY) / 5;
        // Event times hang off the current uptime: moves come 10 ms apart and the lift comes at 60
        // ms.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + step * 5, 0));
        idle();
    }

    /**
     * Sends a full down and up press of the volume-down key, then lets posted work run.
     */
    private static void volumeDown(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
    }
}
