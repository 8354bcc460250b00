/*
 * Drives the mantra list and player screens under Robolectric: the list adapter, playback through
 * the shared static MediaPlayer in MainFragment, repeat counts, puja effects, the bead counter,
 * the popup menu's wallpaper, ringtone, alarm and share actions, the rewarded prompt, and the quiz
 * dialog on three screens. The player keeps its state in static fields (MainFragment.mp,
 * MantraUtils.mantraPosition and flags on Utils and MantraPlayActivity). For that reason setUp
 * resets them before every test, and openPlayer sets the position before the activity is created.
 * The media info provider makes every source a 60-second track, and the progress and seek checks
 * depend on that length. Most tests drop the network first; the online test keeps it.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.BlinkActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha.MainActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha.StoryActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.MainFragment;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.MyAnimation;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MantraTest {
    /**
     * Highlight colour expected on the lit lyric line and on the chosen repeat button.
     */
    private static final int ORANGE = Color.parseColor("#FF9500");

    @Before
    public void setUp() {
        // Every media source reports a 60000 ms duration and a 0 ms preparation delay, so the
        // timing checks below can use fixed numbers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // These statics outlive a single activity, so each test starts with no player, position 0
        // and the same flags.
        MainFragment.mp = null;
        MantraUtils.mantraPosition = 0;
        Utils.isRewardedTime2 = true;
        MantraPlayActivity.isMPlay = true;
        MantraPlayActivity.ispop = false;
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity checks report that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Advances the main looper's clock by the duration and runs every task that falls due within
     * it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The position is set before setup because the player shows MantraUtils.mantra at the position
     * it finds when created.
     */
    private MantraPlayActivity openPlayer(int position) {
        MantraUtils.mantraPosition = position;
        return Robolectric.setupActivity(MantraPlayActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        // Gives the resource id the image's drawable was made from, so icons can be compared
        // against R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string; null when none
     * matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listShowsSixMantrasAndARowOpensThePlayer() {
        offline();
        MantraActivity list = Robolectric.setupActivity(MantraActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(6, recycler.getAdapter().getItemCount());
        // A row is created and bound directly at position 4 instead of waiting for the
        // RecyclerView to lay out.
        MantraListAdapter.ViewHolder row = (MantraListAdapter.ViewHolder) recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(row, 4);
        assertEquals(MantraUtils.engMantraList[4], row.titleText.getText().toString());
        assertEquals(MantraUtils.hinMantraList[4], row.hindiText.getText().toString());
        // The row click starts MantraPlayActivity, and building it from that intent shows mantra
        // 4.
        row.itemLayout.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MantraPlayActivity.class.getName(), open.getComponent().getClassName());

        MantraPlayActivity player = Robolectric.buildActivity(MantraPlayActivity.class, open).setup().get();
        assertEquals(MantraUtils.mantra[4], text(player, R.id.mantra1));
    }

    @Test
    @Config(qualifiers = "h740dp") // a phone's height, where the pager has room beside its buttons
    public void infinityPlayPauseSwipeAndProgressFollowTheMantra() {
        offline();
        MantraPlayActivity player = openPlayer(1);
        // The infinity button starts playback with looping on and swaps the play icon for pause.
        player.findViewById(R.id.infinity).performClick();
        assertTrue(MainFragment.mp.isPlaying());
        assertTrue(MainFragment.mp.isLooping());
        assertEquals(R.drawable.pause_arti, image(player, R.id.mantraPlay));

        // Progress bar, time text and lyric highlight follow the mantra.
        idle(Duration.ofMillis(12500));
        // 12.5 s into a 60 s track is about 20.8%, so the progress is checked as 20 within 1. The
        // time text truncates to "00:12".
        assertEquals(20, MantraPlayActivity.songProgressBar.getProgress(), 1);
        assertEquals("00:12", text(player, R.id.currentPos));
        assertEquals(ORANGE, MantraPlayActivity.hc2.getCurrentTextColor());
        assertEquals(Color.WHITE, MantraPlayActivity.hc1.getCurrentTextColor());
        assertTrue(MantraPlayActivity.isMantraPlaying);
        idle(Duration.ofSeconds(4));
        // Four seconds later the highlight has moved back to hc1.
        assertEquals(ORANGE, MantraPlayActivity.hc1.getCurrentTextColor());
        // A held thumb stays where it is dragged, and the release seeks.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(MantraPlayActivity.songProgressBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(MantraPlayActivity.songProgressBar);
        MantraPlayActivity.songProgressBar.setProgress(50);
        idle(Duration.ofMillis(300));
        // While tracking, 300 ms of progress updates leave the thumb where it was set.
        assertEquals(50, MantraPlayActivity.songProgressBar.getProgress());
        drag.onStopTrackingTouch(MantraPlayActivity.songProgressBar);
        idle(Duration.ofMillis(200));
        // Releasing at 50% of 60000 ms seeks to 30000 ms, and the window up to 31000 allows for
        // the 200 ms played since.
        assertTrue(MainFragment.mp.getCurrentPosition() >= 30000 && MainFragment.mp.getCurrentPosition() < 31000);

        // Play toggles to pause and the icon changes at once, but isMantraPlaying only reads false
        // after the 300 ms idle.
        player.findViewById(R.id.mantraPlay).performClick();
        assertFalse(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.play_arti, image(player, R.id.mantraPlay));
        idle(Duration.ofMillis(300));
        assertFalse(MantraPlayActivity.isMantraPlaying);
        player.findViewById(R.id.mantraPlay).performClick();
        assertTrue(MainFragment.mp.isPlaying());

        // Swiping the pager sideways plays the next mantra and shows its text.
        int[] at = new int[2];
        player.viewPager.getLocationInWindow(at);
        // A leftward drag from 85% to 15% of the pager's width at 35% of its height turns to the
        // next page.
        float y = at[1] + player.viewPager.getHeight() * 0.35f;
        swipe(player, at[0] + player.viewPager.getWidth() * 0.85f, y, at[0] + player.viewPager.getWidth() * 0.15f, y);
        shadowOf(Looper.getMainLooper()).idle();
        // The page moves from 1 to 2. Utils.mantraPos and the shown text follow it, and playback
        // goes on.
        assertEquals(2, player.viewPager.getCurrentItem());
        assertEquals(2, Utils.mantraPos);
        assertEquals(MantraUtils.mantra[2], text(player, R.id.mantra1));
        assertTrue(MainFragment.mp.isPlaying());
    }

    @Test
    public void repeatButtonsPlayTheMantraThatManyTimes() {
        offline();
        MantraPlayActivity player = openPlayer(0);
        // Choosing 21 and then 11 leaves only 11 marked, shown by its visible underline view and
        // its orange text.
        player.findViewById(R.id.btn_repeat21).performClick();
        player.findViewById(R.id.btn_repeat11).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.view11).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.view21).getVisibility());
        assertEquals(ORANGE, ((TextView) player.findViewById(R.id.btn_repeat11)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) player.findViewById(R.id.btn_repeat21)).getCurrentTextColor());

        // Each play ends in a completion, which the device reports; the 11th stops the mantra.
        assertFalse(MainFragment.mp.isLooping());
        // Each completion callback stands for one play ending: the first ten restart playback, and
        // the eleventh stops it and shows the play icon.
        for (int play = 1; play < 11; play++) {
            shadowOf(MainFragment.mp).invokeCompletionListener();
            assertTrue(MainFragment.mp.isPlaying());
        }
        shadowOf(MainFragment.mp).invokeCompletionListener();
        assertFalse(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.play_arti, image(player, R.id.mantraPlay));
    }

    @Test
    @Config(qualifiers = "h740dp") // a phone's height, where the bead area (y 166 to 452) takes a swipe
    public void pujaEffectsAndMalaCounter() {
        offline();
        MantraPlayActivity player = openPlayer(0);
        // The lamp button toggles the animated flame. Once the flame is off, btnforFlame is
        // visible.
        player.findViewById(R.id.btnforLamp).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgFlame).getVisibility());
        assertTrue(player.findViewById(R.id.imgFlame).getAnimation() instanceof MyAnimation);
        player.findViewById(R.id.btnforLamp).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.imgFlame).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnforFlame).getVisibility());

        player.findViewById(R.id.btnBellIcon).performClick();
        assertNotNull(player.findViewById(R.id.btnBellIcon).getAnimation());
        // The conch sound has its own player, mediaPlayerforshankh, which the button starts and
        // stops.
        player.findViewById(R.id.btnSankh).performClick();
        assertTrue(MantraPlayActivity.mediaPlayerforshankh.isPlaying());
        player.findViewById(R.id.btnSankh).performClick();
        assertFalse(MantraPlayActivity.mediaPlayerforshankh.isPlaying());
        // flowerIdle is false while the flowers run and true again after the second press.
        player.findViewById(R.id.btnFlower).performClick();
        assertFalse(player.flowerIdle);
        player.findViewById(R.id.btnFlower).performClick();
        assertTrue(player.flowerIdle);

        // Taps and downward swipes count beads; an upward swipe does not. A swipe is no tap.
        player.findViewById(R.id.btnRudraksh).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.jaapMala).getVisibility());
        // Lets the newly shown bead area's pending work run before touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are window positions. The downward drag from y 200 to 400 lies inside the
        // bead area and counts one bead, and the upward drag counts none.
        swipe(player, 200, 200, 200, 400);
        swipe(player, 200, 400, 200, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(player, R.id.mycont));
        // 106 taps bring the count to 107 with no dialog yet; the 108th tap shows completion, a
        // total of 108 and one mala.
        for (int i = 0; i < 106; i++) {
            player.findViewById(R.id.layrd).performClick();
        }
        assertEquals("107", text(player, R.id.mycont));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        player.findViewById(R.id.layrd).performClick();
        assertEquals("Mala is completed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("108", text(player, R.id.totalcont));
        assertEquals("1", text(player, R.id.mymalacont));
    }

    @Test
    public void closingThePlayerStopsTheFlameAndTheRewardCountdown() {
        // The player is set up with no position set, and 300 ms lets its flame animation start
        // before it is torn down.
        ActivityController<MantraPlayActivity> controller = Robolectric.buildActivity(MantraPlayActivity.class).setup();
        idle(Duration.ofMillis(300));
        // Cleared by hand, so a countdown still running after destroy would show up by turning the
        // flag back on.
        Utils.isRewardedTime2 = false;
        controller.pause().stop().destroy();
        // The flame's background frame is recorded after destroy. The same frame 100 ms later
        // shows the animation no longer advances.
        View flame = controller.get().findViewById(R.id.btnFlame);
        int frame = shadowOf(flame.getBackground()).getCreatedFromResId();
        idle(Duration.ofMillis(100));
        assertEquals(frame, shadowOf(flame.getBackground()).getCreatedFromResId());
        idle(Duration.ofMillis(Utils.RewardedAdTime2));
        assertFalse(Utils.isRewardedTime2);
    }

    /**
     * Down, one midpoint move and up, 20 ms apart, in window coordinates. Unlike the counter's
     * helper, this one does not idle afterwards.
     */
    private static void swipe(Activity activity, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The device's wallpaper service; Robolectric's own shadow of it does not load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Resource id passed to the last setResource call, so the test can see which wallpaper the
         * menu applied.
         */
        static int resource;

        @Implementation
        protected void setResource(int resid) {
            resource = resid;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void menuSetsWallpaperRingtoneAlarmAndShares() throws Exception {
        offline();
        MantraPlayActivity player = openPlayer(3);
        Context app = RuntimeEnvironment.getApplication();

        // btn_minimize opens the popup menu held in MantraPlayActivity.mPopupWindow; each menu
        // action closes it.
        player.findViewById(R.id.btn_minimize).performClick();
        assertTrue(MantraPlayActivity.mPopupWindow.isShowing());
        View menu = MantraPlayActivity.mPopupWindow.getContentView();
        menu.findViewById(R.id.btn_wall).performClick();
        assertEquals("Wallpaper successfully changed", ShadowToast.getTextOfLatestToast());
        // The wallpaper for mantra 3 is the wall04 drawable, and the menu is closed afterwards.
        assertEquals(R.drawable.wall04, WallpaperShadow.resource);
        assertFalse(MantraPlayActivity.mPopupWindow.isShowing());

        // Without the write-settings grant, the ringtone sends the user to the settings screen.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for write-settings makes Settings.System.canWrite return false.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(app));
        player.findViewById(R.id.btn_minimize).performClick();
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_ring).performClick();
        // The ringtone action starts the manage-write-settings screen for a result instead of
        // changing anything.
        Intent settings = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // Without the storage permission, the alarm asks for it.
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_alarm).performClick();
        // Only the fact that some permission was requested is checked.
        assertNotNull(shadowOf(player).getLastRequestedPermission());

        // With both, the mantra's sound is copied and becomes the default.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media store's new entries, which the device would keep.
        ByteArrayOutputStream ringtoneEntry = new ByteArrayOutputStream(), alarmEntry = new ByteArrayOutputStream();
        // The ringtone's insert is expected at media entry 1 and the alarm's at entry 2. Their
        // registered streams capture the bytes written.
        Uri ringtoneUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1");
        Uri alarmUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2");
        shadowOf(player.getContentResolver()).registerOutputStream(ringtoneUri, ringtoneEntry);
        shadowOf(player.getContentResolver()).registerOutputStream(alarmUri, alarmEntry);
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_ring).performClick();
        assertEquals("Ringtone successfully changed", ShadowToast.getTextOfLatestToast());
        // The copy is kept in the app's external files folder and named after the mantra's English
        // title.
        File ringtone = new File(player.getExternalFilesDir(""), "myRingtonFolder/Audio/" + MantraUtils.engMantraList[3] + ".mp3");
        assertTrue(ringtone.length() > 0);
        // The media entry received exactly as many bytes as the copied file holds, and the default
        // ringtone now points at entry 1.
        assertEquals(ringtone.length(), ringtoneEntry.size());
        assertEquals(ringtoneUri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        // When the shared storage cannot be written, nothing is registered and the user is told.
        File blocked = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder");
        assertTrue(blocked.createNewFile());
        player.findViewById(R.id.btn_minimize).performClick();
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_alarm).performClick();
        assertEquals("Alarm could not be changed", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertTrue(blocked.delete());

        player.findViewById(R.id.btn_minimize).performClick();
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_alarm).performClick();
        assertEquals("Alarm successfully changed", ShadowToast.getTextOfLatestToast());
        // The alarm copy goes to a fixed file name in shared storage, with the same length as the
        // ringtone copy, and becomes the default alarm at entry 2.
        assertEquals(ringtone.length(), new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/f_ganesh_maala_mantra2.mp3").length());
        assertEquals(ringtone.length(), alarmEntry.size());
        assertEquals(alarmUri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));

        player.findViewById(R.id.btn_minimize).performClick();
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_share).performClick();
        // Share is wrapped in a chooser, and the inner intent's text ends with the app's store
        // link.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + player.getPackageName()));

        player.findViewById(R.id.btn_minimize).performClick();
        // Cancel closes the menu and clears ispop.
        MantraPlayActivity.mPopupWindow.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(MantraPlayActivity.mPopupWindow.isShowing());
        assertFalse(MantraPlayActivity.ispop);
    }

    @Test
    public void onlineThePromptGatesPlayAndAfterBackTheNextTapReloads() {
        // The network is left on here, so the player takes its online path.
        MantraPlayActivity player = openPlayer(2);
        idle(Duration.ofSeconds(1));
        // The ad stand-in never loads: the banner area is hidden and play shows the prompt.
        assertEquals(View.GONE, player.findViewById(R.id.adaptiveMain).getVisibility());
        player.findViewById(R.id.mantraPlay).performClick();
        // While the prompt is up, tapping play creates no player.
        assertNull(MainFragment.mp);
        // The prompt is the most recent popup window shown by the application.
        View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        prompt.findViewById(R.id.playVideo).performClick();
        // Before the timer runs out, the prompt's play control only shows a please-wait toast.
        assertEquals("Please wait advertisement is loading.", ShadowToast.getTextOfLatestToast());

        // The code's own timer lets the prompt through after Utils.RewardedAdTime2, with no ad.
        idle(Duration.ofMillis(Utils.RewardedAdTime2));
        prompt.findViewById(R.id.playVideo).performClick();
        // After Utils.RewardedAdTime2 has passed, the tap goes through and clears isRewardedTime2.
        assertFalse(Utils.isRewardedTime2);

        // Back returns to MantraActivity and finishes the player.
        player.onBackPressed();
        assertEquals(MantraActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        // In a new player at position 5 the next tap plays at once, with isMPlay set, and shows
        // mantra 5.
        MantraPlayActivity again = openPlayer(5);
        again.findViewById(R.id.mantraPlay).performClick();
        assertTrue(MantraPlayActivity.isMPlay);
        assertTrue(MainFragment.mp.isPlaying());
        assertEquals(MantraUtils.mantra[5], text(again, R.id.mantra1));
    }

    @Test
    public void quizAsksAndYesOpensTheQuizLink() {
        // StoryActivity is among the screens set up below, so these statics get one title and one
        // story first.
        MainActivity.titles = new String[]{"title"};
        MainActivity.stories = new String[]{"story"};
        // The same Quiz dialog is checked on the mantra list, the counter and the story screen.
        Class<?>[] screens = {MantraActivity.class, BlinkActivity.class, StoryActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.setupActivity(screen.asSubclass(Activity.class));
            withText(activity.getWindow().getDecorView(), "Quiz").performClick();
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Yes starts an ACTION_VIEW intent for the fixed quiz link.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent quiz = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, quiz.getAction());
            assertEquals("http://1002.win.qureka.com", quiz.getDataString());

            withText(activity.getWindow().getDecorView(), "Quiz").performClick();
            dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // No closes the dialog and starts nothing.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
