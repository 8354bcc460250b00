/*
 * Exercises the aarti screens: the ListSong list and its search, the MainPage player with a
 * MainFragment that holds a nested MusicFragment, the Fav_ListSong favourites and the
 * NotificationService that takes over playback. Much of the state lives in static fields such as
 * MainFragment.mp, btn_play, songProgressBar, the MusicFragment views and Constants.pos. setUp
 * resets them before each test, and openPlayer sets Constants.pos before building MainPage so the
 * player opens that aarti. ShadowMediaPlayer gives every source a 60-second length, so progress
 * values can be worked out from elapsed time. Idling the main looper drives progress updates,
 * animations, broadcasts and other posted work.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.SplashScreen;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AartiTest {
    /**
     * Used to read the services the screens start and to reach the notification manager.
     */
    private Application app;

    @Before
    public void setUp() {
        // Every data source reports 60000 ms and no preparation delay, so 15 seconds of playback
        // is 25 percent.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app = RuntimeEnvironment.getApplication();
        // The static player, flags and position are cleared so each test starts with no player on
        // aarti 0.
        MainFragment.mp = null;
        MainFragment.isback = false;
        MainFragment.isAPlay = false;
        Constants.pos = 0;
    }

    /**
     * Rows are built with the adapter's getView instead of read from the list's children, so rows
     * off screen are counted too.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    private ActivityController<MainPage> openPlayer(int pos) {
        // Set before building, because the player opens on the aarti at Constants.pos.
        Constants.pos = pos;
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        // Idling runs the work posted during setup, such as starting playback, before the test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static MusicFragment music(MainPage page) {
        // MusicFragment sits in MainFragment's child fragment manager under music_frame, not in
        // the activity's manager.
        MainFragment main = (MainFragment) page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return (MusicFragment) main.getChildFragmentManager().findFragmentById(R.id.music_frame);
    }

    private static int background(View view) {
        // Gives the resource id the background was created from, so button states can be compared
        // with drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aartiListSearchesAndOpensThePlayer() {
        ListSong screen = Robolectric.setupActivity(ListSong.class);
        ListView list = screen.findViewById(R.id.list);
        // With no search, the rows are exactly Fav_ListSong.titles in order.
        assertEquals(Arrays.asList(Fav_ListSong.titles), titles(list));

        screen.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_edit).getVisibility());
        EditText search = screen.findViewById(R.id.edit);
        search.setText("no such aarti");
        assertEquals(0, list.getAdapter().getCount());
        // Search ignores case: "SUNDER" matches "Shri Sunderkand".
        search.setText("SUNDER");
        assertEquals(Arrays.asList("Shri Sunderkand"), titles(list));

        // A filtered row still opens its own aarti.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rel).performClick();
        // The filtered row at index 0 still stores 2, its index in the full list.
        assertEquals(2, Constants.pos);
        assertEquals(MainPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.close).performClick();
        // Close clears the filter and brings back all four rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_edit).getVisibility());

        screen.findViewById(R.id.fav).performClick();
        assertEquals(Fav_ListSong.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerPlaysPausesSwitchesAartiAndRunsThePuja() {
        MainPage page = openPlayer(1).get();
        MusicFragment music = music(page);
        assertTrue(MainFragment.mp.isPlaying());
        // The lamp stands centred on the bottom of the puja view.
        View lamp = music.getView().findViewById(R.id.btnLamp);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) lamp.getLayoutParams();
        // topMargin = container height − lamp height puts the lamp's bottom edge on the
        // container's bottom; leftMargin = (screen width − lamp width) / 2 centres it. For
        // example, width 320 and lamp 100 give 110.
        assertEquals(music.getView().findViewById(R.id.rlImageContainer).getHeight() - at.height, at.topMargin);
        assertEquals((page.getResources().getDisplayMetrics().widthPixels - at.width) / 2, at.leftMargin);
        assertEquals("श्री हनुमान आरती", MusicFragment.txtGodName.getText().toString());
        assertEquals(Utils.aarti[1], MusicFragment.aartiText.getText().toString());

        // The play button goes through PlayPuaseActivity's action.
        MainFragment.btn_play.performClick();
        // The click goes out as a broadcast, so the looper has to idle before the receiver's pause
        // takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.play_arti, background(MainFragment.btn_play));
        MainFragment.btn_play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.pause_arti, background(MainFragment.btn_play));

        // The progress bar follows playback; a held thumb stays where it is dragged, and the release seeks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        // 15 s of a 60 s aarti is 25 percent.
        assertEquals(25, MainFragment.songProgressBar.getProgress());
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(MainFragment.songProgressBar).getOnSeekBarChangeListener();
        // Starting a touch marks the thumb as held, so the progress updates over the next 300 ms
        // must leave the dragged value of 50 alone.
        drag.onStartTrackingTouch(MainFragment.songProgressBar);
        MainFragment.songProgressBar.setProgress(50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(50, MainFragment.songProgressBar.getProgress());
        drag.onStopTrackingTouch(MainFragment.songProgressBar);
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing seeks to 50 percent of 60000 ms, which is 30000.
        assertEquals(30000, MainFragment.mp.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // 30 s plus 6 s of playback is 36 s, or 60 percent.
        assertEquals(60, MainFragment.songProgressBar.getProgress());

        // Swiping the god pager switches the aarti and its text, and playback goes on.
        android.media.MediaPlayer before = MainFragment.mp;
        // The page change sets Constants.pos and swaps in a new player for aarti 2, which keeps
        // playing.
        MusicFragment.godViewPager.setCurrentItem(2);
        assertEquals(2, Constants.pos);
        assertNotSame(before, MainFragment.mp);
        assertTrue(MainFragment.mp.isPlaying());
        assertEquals("श्री सुन्दर काण्ड ", MusicFragment.txtGodName.getText().toString());
        // Aarti 2's text is four string resources joined with no separator.
        assertEquals(page.getString(R.string.sunder_kand1) + page.getString(R.string.sunder_kand2)
                + page.getString(R.string.sunder_kand3) + page.getString(R.string.sunder_kand4),
                MusicFragment.aartiText.getText().toString());

        View view = music.getView();
        // The book button toggles the second image container, showing wall03 and hiding the lamp
        // container.
        view.findViewById(R.id.btn_book).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlImageContainer2).getVisibility());
        assertEquals(R.drawable.wall03, shadowOf(((android.widget.ImageView) view.findViewById(R.id.imgPic)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view.findViewById(R.id.rlImageContainer).getVisibility());
        view.findViewById(R.id.btn_book).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.rlImageContainer2).getVisibility());

        // The lamp button toggles the flame, which runs a MyAnimation while visible.
        view.findViewById(R.id.btnforLamp).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgFlame).getVisibility());
        assertTrue(view.findViewById(R.id.imgFlame).getAnimation() instanceof MyAnimation);
        view.findViewById(R.id.btnforLamp).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.imgFlame).getVisibility());

        view.findViewById(R.id.btnBellIcon).performClick();
        // The bell goes through the sound manager's SoundPool, checked by resource id.
        assertTrue(shadowOf(music.soundManager.soundPool).wasResourcePlayed(R.raw.bell));
        view.findViewById(R.id.btnSankh).performClick();
        // The conch button toggles its own MediaPlayer between playing and stopped.
        assertTrue(MusicFragment.mediaPlayerforshankh.isPlaying());
        view.findViewById(R.id.btnSankh).performClick();
        assertFalse(MusicFragment.mediaPlayerforshankh.isPlaying());
        view.findViewById(R.id.btnFlower).performClick();
        // The first flower tap leaves isFlowerAnimating false and the second sets it.
        assertFalse(music.isFlowerAnimating);
        view.findViewById(R.id.btnFlower).performClick();
        assertTrue(music.isFlowerAnimating);

        view.findViewById(R.id.btnRudraksh).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.jaapMala).getVisibility());
        // 107 taps count 107 and show no dialog; the 108th shows the completion dialog and the
        // finished-mala counter becomes 1.
        for (int i = 0; i < 107; i++) {
            view.findViewById(R.id.layrd).performClick();
        }
        assertEquals("107", ((TextView) view.findViewById(R.id.mycont)).getText().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        view.findViewById(R.id.layrd).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mala is completed.", shadowOf(done).getMessage().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.mymalacont)).getText().toString());
    }

    @Test
    public void swipesCountBeadsAndTheCountsAreKeptForTheNextVisit() {
        ActivityController<MainPage> player = openPlayer(0);
        View view = music(player.get()).getView();
        view.findViewById(R.id.btnRudraksh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A downward swipe on the beads counts one; an upward one none, and neither is a tap.
        View beads = view.findViewById(R.id.layrd);
        // Coordinates are taken from the bead view's place in the window. Both swipes cover three
        // fifths of its height, downward from one fifth or upward from four fifths; with h = 500
        // the downward swipe runs from +100 to +400.
        int[] at = new int[2];
        beads.getLocationInWindow(at);
        float h = beads.getHeight();
        swipe(player.get(), at[0] + 50, at[1] + h / 5, h * 3 / 5);
        swipe(player.get(), at[0] + 50, at[1] + h * 4 / 5, -h * 3 / 5);
        // Only the downward swipe counts. If either swipe were also treated as a tap, the count
        // would be higher than 1.
        assertEquals("1", ((TextView) view.findViewById(R.id.mycont)).getText().toString());
        view.findViewById(R.id.layrd).performClick();
        view.findViewById(R.id.layrd).performClick();
        // After the activity is destroyed, a new player shows 3 (one swipe and two taps) in both
        // counters, so the counts are kept between visits.
        player.pause().stop().destroy();

        View again = music(openPlayer(0).get()).getView();
        assertEquals("3", ((TextView) again.findViewById(R.id.mycont)).getText().toString());
        assertEquals("3", ((TextView) again.findViewById(R.id.totalcont)).getText().toString());
    }

    private static void swipe(MainPage page, float x, float y, float dy) {
        // All three events share the down time t; the move reaches halfway at +20 ms and the up
        // ends at +40 ms. They go through the activity, so the view at those window coordinates
        // receives them.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlayerClosesWhenItsBackStackEmpties() {
        MainPage page = openPlayer(0).get();
        // One extra back-stack entry is added and then popped; emptying the back stack must finish
        // the activity.
        page.getSupportFragmentManager().beginTransaction().add(new Fragment(), "extra").addToBackStack(null).commit();
        page.getSupportFragmentManager().executePendingTransactions();
        assertFalse(page.isFinishing());
        page.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingThePujaScreenStopsTheFlameAndReleasesItsPlayers() {
        ActivityController<MainPage> player = openPlayer(0);
        View flame = music(player.get()).getView().findViewById(R.id.btnFlame);
        // 300 ms lets the flame animation advance past its first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The players are captured before destroy, because their END state shows that release was
        // called on them.
        MediaPlayer[] players = {MusicFragment.mediaPlayerforshankh, MusicFragment.mediaPlayerforbell, MusicFragment.mediaPlayerforbell1};
        player.pause().stop().destroy();
        // The flame's frame must stay the same 100 ms after destroy, so its animation stopped.
        int frame = background(flame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(frame, background(flame));
        for (MediaPlayer released : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        }
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() {
        Fav_ListSong empty = Robolectric.setupActivity(Fav_ListSong.class);
        // With no favourites the add button shows and the list is hidden; tapping it opens
        // ListSong.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.add_fav).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.list).getVisibility());
        empty.findViewById(R.id.add_fav).performClick();
        assertEquals(ListSong.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        MainPage page = openPlayer(0).get();
        Button fav = page.findViewById(R.id.btn_fav);
        assertEquals("Add favourite", fav.getText().toString());
        fav.performClick();
        assertEquals("Remove favourite", fav.getText().toString());
        // Aarti 3 is not a favourite yet, so the label goes back to "Add favourite" until the next
        // tap adds it.
        MusicFragment.godViewPager.setCurrentItem(3);
        assertEquals("Add favourite", fav.getText().toString());
        fav.performClick();

        ActivityController<Fav_ListSong> favs = Robolectric.buildActivity(Fav_ListSong.class).setup();
        ListView list = favs.get().findViewById(R.id.list);
        // The set comparison ignores the order of the two favourites, aartis 0 and 3.
        assertEquals(new HashSet<>(Arrays.asList("Shri Hanuman Chalisa", "Shri Bajrangban")), new HashSet<>(titles(list)));

        // The button acts on the current page, so this removes only aarti 3.
        fav.performClick();
        assertEquals("Add favourite", fav.getText().toString());
        Fav_ListSong after = Robolectric.setupActivity(Fav_ListSong.class);
        assertEquals(Arrays.asList("Shri Hanuman Chalisa"), titles(after.findViewById(R.id.list)));

        // Back opens the home screen; closing the screen stops the notification.
        favs.get().findViewById(R.id.back).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(favs.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroying the favourites screen starts NotificationService with STOPFOREGROUND_ACTION.
        favs.destroy();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(Constant.ACTION.STOPFOREGROUND_ACTION, stop.getAction());
        assertEquals(NotificationService.class.getName(), stop.getComponent().getClassName());
    }

    @Test
    public void leavingThePlayerWhilePlayingHandsItToTheNotification() {
        // Leaving aarti 3 while it plays, by back press and then destroy, starts the service with
        // STARTFOREGROUND_ACTION.
        ActivityController<MainPage> player = openPlayer(3);
        player.get().onBackPressed();
        player.pause().stop().destroy();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Constant.ACTION.STARTFOREGROUND_ACTION, start.getAction());

        // startCommand hands the recorded start intent to onStartCommand.
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The foreground notification 101 and the channel's notification 1.
        assertEquals(2, shadowOf(manager).size());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("id_product", shadowOf(service).getLastForegroundNotification().getChannelId());
        // A restart after the system killed the service brings no intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 9));

        // Its play action resumes a paused aarti, and pausing ends the service and the process.
        MainFragment.mp.pause();
        // PLAY_ACTION toggles the shared player: it resumes the paused aarti here, and the next
        // one pauses it, kills the process and clears both notifications.
        service.onStartCommand(new Intent(Constant.ACTION.PLAY_ACTION), 0, 2);
        assertTrue(MainFragment.mp.isPlaying());
        service.onStartCommand(new Intent(Constant.ACTION.PLAY_ACTION), 0, 3);
        assertFalse(MainFragment.mp.isPlaying());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, shadowOf(manager).size());

        // The stop action removes the notification.
        service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1).get();
        assertEquals(2, shadowOf(manager).size());
        service.onStartCommand(new Intent(Constant.ACTION.STOPFOREGROUND_ACTION), 0, 2);
        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The receiver only answers its own action.
        new PlayPuaseActivity().onReceive(app, new Intent(Constant.ACTION.NEXT_ACTION));
        // NEXT_ACTION leaves the player paused, while PLAY_ACTION resumes it.
        assertFalse(MainFragment.mp.isPlaying());
        new PlayPuaseActivity().onReceive(app, new Intent(Constant.ACTION.PLAY_ACTION));
        assertTrue(MainFragment.mp.isPlaying());
    }
}
