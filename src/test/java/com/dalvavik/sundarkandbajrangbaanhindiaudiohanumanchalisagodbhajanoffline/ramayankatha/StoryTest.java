/*
 * Drives the Ramayan story screens through Robolectric. Each test either reaches MainActivity by
 * tapping the stories button on SplashScreen, or writes MainActivity.titles and
 * MainActivity.stories directly, and then builds StoryActivity from an intent that carries
 * storyPos. Expected titles and texts come from storiesInFile, so the screens are checked against
 * a separate parse of the same asset. The titles and stories fields are static, so a test that
 * writes them replaces whatever the list screen or an earlier test left there. The main looper is
 * advanced explicitly wherever timed scrolling or ad loading has to run.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.SplashScreen;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah.KathaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Ramayan stories: the list opened from the home screen and the story screen, used through their views. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    /**
     * The home button must pass this asset name as file_name, and storiesInFile reads the same
     * asset, so the expected and shown stories come from one file.
     */
    private static final String FILE = "ramayan_katha.txt";
    /**
     * Suffix expected right after the kept text when a shared story is longer than its cap; it
     * begins with a space.
     */
    private static final String MORE = " *...\u0905\u0927\u093f\u0915 \u092a\u0922\u093c\u0947\u0902*";
    /**
     * Prefix that the package name is appended to; every shared text must end with the two joined.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void listShowsTheFileTitlesAndATitleOpensItsStoryOffline() throws Exception {
        MainActivity list = openListFromHome();
        List<String[]> file = storiesInFile(list);
        // The list's subtitle is entry 2 of KathaUtils.godNameList, the same value the back intent
        // carries later as sub_title.
        assertEquals(KathaUtils.godNameList[2], text(list, R.id.txtSubTitle));
        ListView titles = list.findViewById(R.id.storyList);
        // getCount covers every story in the adapter, while getChildCount counts only the rows
        // laid out on screen, so the loop checks the visible rows and needs at least one.
        assertEquals(file.size(), titles.getCount());
        assertTrue(titles.getChildCount() > 0);
        for (int i = 0; i < titles.getChildCount(); i++) {
            assertEquals(file.get(i)[0], ((TextView) titles.getChildAt(i)).getText().toString());
        }

        // With no active network the device is offline before the story opens; the story must
        // still show and the ad container must stay GONE.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This is the last laid-out row, which is not always the last story, because
        // performItemClick needs a child view at that position.
        int last = titles.getChildCount() - 1;
        StoryActivity story = openStory(list, last);
        assertShows(story, file, last);
        assertEquals(View.GONE, story.findViewById(R.id.adaptiveMain).getVisibility());
    }

    @Test
    public void nextAndPrevMoveThroughTheStoriesAndStopAtTheEnds() throws Exception {
        MainActivity list = openListFromHome();
        List<String[]> file = storiesInFile(list);
        StoryActivity story = openStory(list, 0);
        // Tapping prev on the first story leaves that story showing.
        click(story, R.id.prev);
        assertShows(story, file, 0);
        for (int i = 1; i < file.size(); i++) {
            click(story, R.id.next);
            assertShows(story, file, i);
        }
        // Tapping next on the last story leaves it in place.
        click(story, R.id.next);
        assertShows(story, file, file.size() - 1);
        for (int i = file.size() - 2; i >= 0; i--) {
            click(story, R.id.prev);
            assertShows(story, file, i);
        }
    }

    @Test
    public void textSizeGoesDownTo14AndUpTo50InStepsOf2() {
        StoryActivity story = openStory(openListFromHome(), 0);
        // The story text starts at 20 sp.
        int sp = 20;
        assertTextSize(story, sp);
        for (int i = 0; i < 5; i++) {
            // zoomIn makes the text smaller by 2 sp and stops at 14: five taps give 18, 16, 14,
            // 14, 14.
            click(story, R.id.zoomIn);
            sp = Math.max(14, sp - 2);
            assertTextSize(story, sp);
        }
        for (int i = 0; i < 20; i++) {
            // zoomOut makes the text larger by 2 sp and stops at 50: from 14, eighteen taps reach
            // 50 and the last two stay at 50.
            click(story, R.id.zoomOut);
            sp = Math.min(50, sp + 2);
            assertTextSize(story, sp);
        }
    }

    @Test
    public void playScrollsTheStoryAndPauseNextPrevAndShareStopIt() {
        StringBuilder lines = new StringBuilder();
        // 150 lines make the content more than three times the scroll view's height (checked
        // below), so auto-scroll has room to keep moving for several seconds.
        for (int i = 0; i < 150; i++) {
            lines.append("\u092a\u0902\u0915\u094d\u0924\u093f ").append(i).append('\n');
        }
        // Writing the static arrays skips the list screen; storyPos 0 selects story "A".
        MainActivity.titles = new String[]{"A", "B"};
        MainActivity.stories = new String[]{lines.toString(), lines.toString()};
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class,
                new Intent().putExtra("storyPos", 0)).setup().get();
        ScrollView scroll = story.findViewById(R.id.scrollView);
        ToggleButton play = story.findViewById(R.id.play);
        assertTrue(story.outerLayout.getHeight() > 3 * scroll.getHeight());

        play.performClick();
        assertTrue(play.isChecked());
        // Each wait moves the main looper clock on by one second, and while playing the scroll
        // position must grow between two waits.
        int y = waitAndGetScroll(scroll);
        assertTrue(y > 0);
        assertTrue(waitAndGetScroll(scroll) > y);

        play.performClick();
        assertFalse(play.isChecked());
        // After a pause the position must not change during another second.
        y = scroll.getScrollY();
        assertEquals(y, waitAndGetScroll(scroll));

        // Each of next, prev and share must uncheck play and stop the scrolling; y carries over,
        // so each restart must scroll past where the last stop left it.
        for (int stopper : new int[]{R.id.next, R.id.prev, R.id.action_sharestory}) {
            play.performClick();
            assertTrue(play.isChecked());
            assertTrue(waitAndGetScroll(scroll) > y);
            click(story, stopper);
            assertFalse(play.isChecked());
            y = scroll.getScrollY();
            // Share keeps the scroll position, while next and prev load another story and start it
            // at the top.
            if (stopper != R.id.action_sharestory) {
                assertEquals(0, y);
            }
            assertEquals(y, waitAndGetScroll(scroll));
        }
    }

    @Test
    public void shareSendsTitleTextCutPast800And1200InvitationAndStoreAddress() {
        // Each length is paired with the size expected in the share: 800 characters are sent
        // whole, 1000 are cut to 800 and 1500 to 1200. MORE follows only a cut, because 800 < 800
        // is false.
        int[] lengths = {800, 1000, 1500};
        int[] shared = {800, 800, 1200};
        MainActivity.titles = new String[lengths.length];
        MainActivity.stories = new String[lengths.length];
        for (int i = 0; i < lengths.length; i++) {
            MainActivity.titles[i] = "\u0915\u0925\u093e " + lengths[i];
            StringBuilder body = new StringBuilder();
            for (int c = 0; c < lengths[i]; c++) {
                // The body cycles through 30 consecutive characters starting at U+0915, so the
                // expected prefix of any length can be taken with substring.
                body.append((char) ('\u0915' + c % 30));
            }
            MainActivity.stories[i] = body.toString();
        }
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class,
                new Intent().putExtra("storyPos", 0)).setup().get();
        for (int i = 0; i < lengths.length; i++) {
            if (i > 0) {
                // Share works on the current story, so next moves to story i first.
                click(story, R.id.next);
            }
            click(story, R.id.action_sharestory);
            // The shadow records the chooser as the next started activity; the chooser's
            // EXTRA_INTENT holds the plain-text ACTION_SEND intent.
            Intent chooser = shadowOf(story).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            String title = MainActivity.titles[i];
            assertTrue(text, text.startsWith(title));
            String kept = MainActivity.stories[i].substring(0, shared[i]);
            String cut = shared[i] < lengths[i] ? MORE : "";
            // After the title and any leading whitespace, the text must hold exactly the kept
            // characters, MORE if cut, a blank line and then the start of the closing paragraph.
            assertTrue(text, text.substring(title.length()).stripLeading()
                    .startsWith(kept + cut + "\n\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930"));
            assertTrue(text, text.endsWith("\u0915\u0940\u091c\u093f\u092f\u0947\u0964*\n\n" + STORE + story.getPackageName()));
        }
    }

    @Test
    public void backReturnsToTheSameListAndFinishesTheStory() throws Exception {
        MainActivity list = openListFromHome();
        StoryActivity story = openStory(list, 1);
        assertTrue(list.isFinishing()); // the story screen starts a new list on its way back
        // Idling runs the posted work, so the ad load has finished before the ad container's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, story.findViewById(R.id.adaptiveMain).getVisibility()); // online: the ad load failed

        click(story, R.id.ivBack);
        assertTrue(story.isFinishing());
        // The back intent must name MainActivity with the same file_name and sub_title, so a list
        // built from it shows the same subtitle and story count.
        Intent back = shadowOf(story).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(FILE, back.getStringExtra("file_name"));
        assertEquals(KathaUtils.godNameList[2], back.getStringExtra("sub_title"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(KathaUtils.godNameList[2], text(again, R.id.txtSubTitle));
        assertEquals(storiesInFile(again).size(), ((ListView) again.findViewById(R.id.storyList)).getCount());
    }

    /** Taps the stories button on the home screen and opens the list it starts. */
    private static MainActivity openListFromHome() {
        SplashScreen home = Robolectric.setupActivity(SplashScreen.class);
        home.findViewById(R.id.btn_katha).performClick();
        // getNextStartedActivity removes the recorded intent from the shadow, so each call sees
        // only intents started after the last call.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FILE, intent.getStringExtra("file_name"));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the title at position and opens the story screen it starts. */
    private static StoryActivity openStory(MainActivity list, int position) {
        ListView titles = list.findViewById(R.id.storyList);
        // The position must be a laid-out row, because getChildAt returns views only for rows on
        // screen.
        titles.performItemClick(titles.getChildAt(position), position, titles.getItemIdAtPosition(position));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching position 0.
        assertEquals(position, intent.getIntExtra("storyPos", -1));
        return Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
    }

    /** {title, text} of each story, read from the asset independently of the app. */
    private static List<String[]> storiesInFile(Context context) throws Exception {
        String all;
        try (InputStream in = context.getAssets().open(FILE)) {
            all = new String(in.readAllBytes(), UTF_8);
        }
        List<String[]> stories = new ArrayList<>();
        // (?m) lets ^ and $ match at each line, so the split happens on lines holding only ### and
        // whitespace. For example, "T1\nbody\n###\nT2\nb2" gives {"T1","body"} and {"T2","b2"}.
        for (String part : all.split("(?m)^\\s*###\\s*$")) {
            // A limit of 2 keeps the first line as the title and every later newline inside the
            // text.
            String[] lines = part.trim().split("\n", 2);
            // Parts that trim to nothing, such as the one before a leading ### line, give an empty
            // title and are skipped.
            if (!lines[0].isEmpty()) {
                stories.add(new String[]{lines[0].trim(), lines.length > 1 ? lines[1].trim() : ""});
            }
        }
        return stories;
    }

    private static void assertShows(StoryActivity story, List<String[]> file, int index) {
        // Title and text must match the trimmed values exactly, so the screen has to show them
        // without surrounding whitespace.
        assertEquals(file.get(index)[0], text(story, R.id.txtTitle));
        assertEquals(file.get(index)[1], text(story, R.id.story));
    }

    private static void assertTextSize(StoryActivity story, int sp) {
        // getTextSize returns pixels, so sp is converted with the activity's display metrics; the
        // 0.01 tolerance covers float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, story.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) story.findViewById(R.id.story)).getTextSize(), 0.01f);
    }

    private static int waitAndGetScroll(ScrollView scroll) {
        // idleFor moves the paused main looper on by one second and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return scroll.getScrollY();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view has one.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
