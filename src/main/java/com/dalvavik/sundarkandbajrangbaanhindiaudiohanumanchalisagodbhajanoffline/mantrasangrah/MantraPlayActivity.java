/*
 * Runs the screen that plays one mantra track from a fixed list, with an image pager, scrolling
 * lyrics, a scene of bell, shankh, flower and lamp buttons, and a bead counter driven by taps or
 * downward swipes. Playback goes through the shared player MainFragment.mp: ChangeAndPlayMantra,
 * ChangeMantra and RepeatMantra rebuild it for Utils.mantraPos, and followPlayback then points mp
 * at it and restarts the 100 ms Handler loops that move the progress bar, the time text and the
 * two-line lyric highlight. When Utils.isRewardedTime2 is set and the device is online, play
 * requests open a rewarded-ad prompt first, and each time the countdown started in loadRewardedAd
 * ends, the flag is set again. A menu popup copies the current track to storage and registers it
 * as ringtone or alarm, sets the wallpaper, or shares the app. Bead, mala and total counts are
 * saved in onPause and read back in FindId.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Common.Utility;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.CurrentTime;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.MainFragment;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.MyAnimation;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.SimpleGestureFilter;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.SoundManager;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.Utils;
import com.waynell.library.DropAnimationView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MantraPlayActivity extends Activity implements View.OnClickListener, Animation.AnimationListener, SimpleGestureFilter.SimpleGestureListener {
    /**
     * Static so the nested listeners and the reward callbacks can swap its icon between play_arti
     * and pause_arti without holding the activity.
     */
    public static ImageView mantraPlay;
    public static ImageView infinity;
    /**
     * Player that ProgressBarTask, CurrentTimeTask, HighlightTask and the seek bar read; it starts
     * as an idle player from FindId and is replaced by followPlayback with the shared
     * MainFragment.mp.
     */
    public static MediaPlayer mp;
    /**
     * Tick counter for LyricsScrollTask, reset to 0 in FindId and processAnim.
     */
    public static int cur;
    /**
     * The menu popup built by showMenu; the root layout click, the menu buttons and
     * onActivityResult all dismiss it through this field.
     */
    public static PopupWindow mPopupWindow;

    /**
     * Shankh sound, created in FindId, released and created again in processAnim, and paused
     * rather than stopped so a later tap resumes it.
     */
    public static MediaPlayer mediaPlayerforshankh;

    /**
     * Bell players created in processAnim and released in onDestroy; the bell buttons themselves
     * play through soundManager.
     */
    public static MediaPlayer mediaPlayerforbell1;
    public static MediaPlayer mediaPlayerforbell;

    /**
     * The two lyric lines that highlightLyrics colours, one highlighted and the other plain at any
     * time.
     */
    public static TextView hc1, hc2;

    /**
     * Last playback position in milliseconds passed to highlightLyrics; written on every highlight
     * tick.
     */
    private static int highlightPos;

    /**
     * mantraImages and mantraSongs are indexed by the same mantra position, so they must keep the
     * same length and order.
     */
    public static int[] mantraImages = {
            R.drawable.wall01,
            R.drawable.wall02,
            R.drawable.wall03,
            R.drawable.wall04,
            R.drawable.wall05,
            R.drawable.wall06
    };

    /**
     * Raw audio resources; the index is Utils.mantraPos, and the same index also reads
     * MantraUtils.mantra and MantraUtils.engMantraList.
     */
    public static int[] mantraSongs = {
            R.raw.hm1,
            R.raw.hm2,
            R.raw.hm3,
            R.raw.hm4,
            R.raw.hm5,
            R.raw.hm6
    };

    /**
     * Set and cleared again within the flower case of onClick, so it is false whenever the lamp
     * case reads it.
     */
    boolean skipAartiToggle = false;

    /**
     * malaTarget, when non-empty, replaces 108 as the number of beads in one mala; the saved
     * strings hold the counts read in FindId.
     */
    String malaTarget, savedCount, savedTotalCount, savedMalaCount;

    /**
     * Both tasks repost themselves every 100 ms; followPlayback and the seek bar listener remove
     * and repost them so only one chain of each runs.
     */
    private Runnable timeTask;

    private Runnable progressTask;

    private Handler progressHandler;

    /**
     * Converts between seek bar progress and milliseconds for the seek bar and ProgressBarTask.
     */
    private ProgressUtils utils;

    TextView repeat11Text, repeat21Text, repeat51Text, repeat108Text, mantra1Text, mantra2Text, mantra3Text, mantra4Text;

    View indicator11, indicator21, indicator51, indicator108;
    Animation fadeIn, blinkAnim;

    String vibrateMalaDone, vibrateEachBead;

    /**
     * Guard for showMenu: true while the menu popup is open, and every menu action sets it back to
     * false so the menu can open again.
     */
    public static boolean ispop;

    File alarmFile;

    String resourceUri;
    Uri mantraUri;
    private RelativeLayout mRelativeLayout;

    RelativeLayout jaapMalaLayout, adViewContainer;
    LinearLayout malaLayout;

    public SimpleGestureFilter detector;

    ImageView malaImage, malaImage1, malaImage2, malaImage3, malaImage4;

    TextView malaCountText, countText, totalCountText, malaTargetText;

    /**
     * Boxed so countMala can print them with toString; beadCount is the count within the current
     * mala.
     */
    Integer beadCount = 0, malaCount = 0, totalCount = 0;

    private Button btnLamp = null;
    private Button btnFlame = null;
    ImageView ganeshaMantraImage;
    private ScrollView mScrollView;
    private TextView tvLyricsHd;
    /**
     * Posted on mainHandler, the same handler used for the bell intro, so stopLyricsScroll clears
     * both.
     */
    private Runnable lyricsScroller = new LyricsScrollTask();
    Handler mainHandler;
    /**
     * Written by CurrentTimeTask and playSong; while false, LyricsScrollTask keeps ticking but
     * does not scroll.
     */
    public static boolean isMantraPlaying;

    private RewardedAd mRewardedAd;

    TextView adSpaceText;
    RelativeLayout adaptiveLayout;

    AdView adView;

    Resources resources;
    int lampLeftMargin, containerWidth;
    RelativeLayout.LayoutParams lampParams, flameParams;
    private float flowerheight, flowerwidth, lampheight;
    private Button btnBellIcon, btnBellIcon1, btnSankh, btnRudraksh, btnFlower;
    private Button btnforLamp, btnforFlame;
    private ImageView btn_minimize;

    private boolean isAartiClick = false;
    private boolean isShankhClick = false;

    SoundManager soundManager;
    private int bellResID;

    private Animation animBell, animBell2, animBellVisibility, animBellVisibility2, animSankh;

    public static SeekBar songProgressBar;
    private TextView currentTxt, endTxt;
    private Handler timeHandler;
    /**
     * Cleared by onBackPressed; the play button and RepeatMantra then reload the track through
     * ChangeAndPlayMantra instead of toggling the old player.
     */
    public static boolean isMPlay = true;
    /**
     * Set when an ad arrives and also when the reward countdown ends; cleared after the ad is
     * dismissed. The prompt's play button only proceeds while it is true.
     */
    boolean rewardedAdLoaded = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Filled with the reward type when the user earns a reward; playMantra treats a non-empty
     * value as a completed reward after the ad closes.
     */
    String rewardType = "";

    RelativeLayout playVideoLayout;

    /**
     * repeat counts finished plays of the current track and multiple is how many plays
     * RepeatMantra allows before it stops; the repeat buttons set both.
     */
    public int repeat = 1;
    public int multiple = 11;

    private ImageView imgFlamDefault, imgFlame;
    RelativeLayout rewardedCloseLayout;
    private PopupWindow rPopupWindow;
    public String TAG = "MainFrg";

    FrameLayout imageContainer;

    DropAnimationView dropAnimationView;
    /**
     * True while the flower drop animation is stopped; each flower tap flips it.
     */
    boolean flowerIdle = true;

    Handler flameHandler;
    private Handler highlightHandler = new Handler();
    SeekBar seekBar;

    /**
     * Filled by loadAds from comma-separated preference strings; index 0 is the ad unit id and,
     * for the banner, index 1 is the hide flag.
     */
    String [] adIntParts = {};
    String [] adBannerParts = {};

    private Runnable highlightTask = new HighlightTask();
    /**
     * Index into flameDrawables, cycled 0 to 5 by FlameAnimationTask.
     */
    int flameFrame = 0;
    int[] flameDrawables = {
            R.drawable.f1,R.drawable.f2,R.drawable.f3,
            R.drawable.f4, R.drawable.f5,R.drawable.f6
    };
    /**
     * Pages come from mantraImages; selecting a page switches the mantra.
     */
    ViewPager viewPager;
    MantraPagerAdapter pagerAdapter;

    // Alternates the highlight between the two lyric lines by playback position.
    private void highlightLyrics(long timeElapsed) {
        // The position fits an int for any track under about 24 days, so the cast loses nothing
        // here.
        int timeInMillis = (int) timeElapsed;

        // Exactly one window can match a position because each window starts where the previous
        // one ends; a position equal to a mark, at or below 10 ms or at or above 467000 ms matches
        // none, and the colours from the previous tick stay.
        try {
            MantraPlayActivity.highlightPos= timeInMillis;
            // Windows alternate hc1, hc2, hc1 and so on; for example a position of 12000 ms falls
            // in 9000 to 15000 and highlights hc2.
            if (MantraPlayActivity.highlightPos > lyricMark10 && MantraPlayActivity.highlightPos < lyricMark9000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            // Second window; from here each later block hands the highlight to the other line at
            // its lower mark.
            if (MantraPlayActivity.highlightPos > lyricMark9000 && MantraPlayActivity.highlightPos < lyricMark15000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark15000 && MantraPlayActivity.highlightPos < lyricMark20000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark20000 && MantraPlayActivity.highlightPos < lyricMark26000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark26000 && MantraPlayActivity.highlightPos < lyricMark37000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }


            if (MantraPlayActivity.highlightPos > lyricMark37000 && MantraPlayActivity.highlightPos < lyricMark43000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark43000 && MantraPlayActivity.highlightPos < lyricMark48000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark48000 && MantraPlayActivity.highlightPos < lyricMark58000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            // Example: at 60000 ms the 58000 to 64000 window matches and hc1 becomes orange while
            // hc2 turns white.
            if (MantraPlayActivity.highlightPos > lyricMark58000 && MantraPlayActivity.highlightPos < lyricMark64000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark64000 && MantraPlayActivity.highlightPos < lyricMark69000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark69000 && MantraPlayActivity.highlightPos < lyricMark75000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }


            if (MantraPlayActivity.highlightPos > lyricMark75000 && MantraPlayActivity.highlightPos < lyricMark79000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark79000 && MantraPlayActivity.highlightPos < lyricMark85000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark85000 && MantraPlayActivity.highlightPos < lyricMark91000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark91000 && MantraPlayActivity.highlightPos < lyricMark96000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }


            if (MantraPlayActivity.highlightPos > lyricMark96000 && MantraPlayActivity.highlightPos < lyricMark106000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark106000 && MantraPlayActivity.highlightPos < lyricMark111000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark111000 && MantraPlayActivity.highlightPos < lyricMark116000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark116000 && MantraPlayActivity.highlightPos < lyricMark122000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark122000 && MantraPlayActivity.highlightPos < lyricMark127000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark127000 && MantraPlayActivity.highlightPos < lyricMark132000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark132000 && MantraPlayActivity.highlightPos < lyricMark138000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark138000 && MantraPlayActivity.highlightPos < lyricMark143000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            // This hc2 window spans 11 seconds; window lengths follow the lyric timing rather than
            // a fixed step.
            if (MantraPlayActivity.highlightPos > lyricMark143000 && MantraPlayActivity.highlightPos < lyricMark154000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark154000 && MantraPlayActivity.highlightPos < lyricMark159000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark159000 && MantraPlayActivity.highlightPos < lyricMark164000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark164000 && MantraPlayActivity.highlightPos < lyricMark170000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark170000 && MantraPlayActivity.highlightPos < lyricMark175000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark175000 && MantraPlayActivity.highlightPos < lyricMark180000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark180000 && MantraPlayActivity.highlightPos < lyricMark185000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark185000 && MantraPlayActivity.highlightPos < lyricMark191000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark191000 && MantraPlayActivity.highlightPos < lyricMark201000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark201000 && MantraPlayActivity.highlightPos < lyricMark207000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark207000 && MantraPlayActivity.highlightPos < lyricMark212000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark212000 && MantraPlayActivity.highlightPos < lyricMark217000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark217000 && MantraPlayActivity.highlightPos < lyricMark222000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark222000 && MantraPlayActivity.highlightPos < lyricMark228000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark228000 && MantraPlayActivity.highlightPos < lyricMark233000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark233000 && MantraPlayActivity.highlightPos < lyricMark238000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark238000 && MantraPlayActivity.highlightPos < lyricMark248000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark248000 && MantraPlayActivity.highlightPos < lyricMark254000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark254000 && MantraPlayActivity.highlightPos < lyricMark259000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark259000 && MantraPlayActivity.highlightPos < lyricMark265000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            // Every window is open at both ends, so a tick landing exactly on 265000 leaves the
            // colours from 259000 to 265000 in place until the next tick.
            if (MantraPlayActivity.highlightPos > lyricMark265000 && MantraPlayActivity.highlightPos < lyricMark270000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark270000 && MantraPlayActivity.highlightPos < lyricMark275000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark275000 && MantraPlayActivity.highlightPos < lyricMark280000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark280000 && MantraPlayActivity.highlightPos < lyricMark286000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark286000 && MantraPlayActivity.highlightPos < lyricMark296000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark296000 && MantraPlayActivity.highlightPos < lyricMark302000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark302000 && MantraPlayActivity.highlightPos < lyricMark307000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark307000 && MantraPlayActivity.highlightPos < lyricMark312000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark312000 && MantraPlayActivity.highlightPos < lyricMark317000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark317000 && MantraPlayActivity.highlightPos < lyricMark322000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark322000 && MantraPlayActivity.highlightPos < lyricMark328000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark328000 && MantraPlayActivity.highlightPos < lyricMark333000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark333000 && MantraPlayActivity.highlightPos < lyricMark344000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark344000 && MantraPlayActivity.highlightPos < lyricMark349000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark349000 && MantraPlayActivity.highlightPos < lyricMark354000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark354000 && MantraPlayActivity.highlightPos < lyricMark360000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark360000 && MantraPlayActivity.highlightPos < lyricMark365000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark365000 && MantraPlayActivity.highlightPos < lyricMark371000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark371000 && MantraPlayActivity.highlightPos < lyricMark376000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark376000 && MantraPlayActivity.highlightPos < lyricMark381000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark381000 && MantraPlayActivity.highlightPos < lyricMark391000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark391000 && MantraPlayActivity.highlightPos < lyricMark397000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark397000 && MantraPlayActivity.highlightPos < lyricMark402000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark402000 && MantraPlayActivity.highlightPos < lyricMark407000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            // The 407000 to 422000 window is the longest at 15 seconds, keeping hc2 highlighted
            // throughout.
            if (MantraPlayActivity.highlightPos > lyricMark407000 && MantraPlayActivity.highlightPos < lyricMark422000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark422000 && MantraPlayActivity.highlightPos < lyricMark428000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }

            if (MantraPlayActivity.highlightPos > lyricMark428000 && MantraPlayActivity.highlightPos < lyricMark437000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }
            if (MantraPlayActivity.highlightPos > lyricMark437000 && MantraPlayActivity.highlightPos < lyricMark444000) {
                hc1.setTextColor(Color.parseColor(highlightColor));
                hc2.setTextColor(Color.parseColor(normalColor));
            }
            // Last window; past 467000 ms no block matches and the final hc2 highlight stays until
            // playback returns to an earlier position.
            if (MantraPlayActivity.highlightPos > lyricMark444000 && MantraPlayActivity.highlightPos < lyricMark467000) {
                hc2.setTextColor(Color.parseColor(highlightColor));
                hc1.setTextColor(Color.parseColor(normalColor));
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Registers the file in MediaStore and makes it the default sound for type. Only TYPE_RINGTONE
     * and TYPE_ALARM set a flag; any other type is inserted with neither. On Android 10 and later
     * it returns false when an exception is caught, and true once the default has been set.
     */
    private boolean SetAsRingtoneOrNotification(File file, int type) {

        // TITLE is the file name, so the media entry is labelled by the mantra name the caller
        // chose for the file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        if (RingtoneManager.TYPE_RINGTONE == type) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.TRUE);
        } else if (RingtoneManager.TYPE_ALARM == type)
            values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.TRUE);

        // Android 10 and later use a new MediaStore row whose content is written through the
        // resolver, while older versions point a row at the existing file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Uri newUri = this.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI , values);
                // Open a stream to write the file
                OutputStream newOut = getContentResolver().openOutputStream(newUri);

                // Copy the file into the new media entry
                int sz = (int) file.length();
                // The buffer is the whole file length, read with a single read call.
                byte[] buf = new byte[sz];
                try {
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                    in.read(buf, 0, sz);
                    in.close();
                    newOut.write(buf);
                    newOut.close();
                    newOut.flush();

                    // The default for this type is set to the new content URI only after the copy,
                    // so a failed copy leaves the previous default in place.
                    RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
                    return true;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {

            }

        } else {


            // Before Android 10 the DATA column holds the absolute path, so the MediaStore row
            // refers to the copied file where it sits.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());


            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Removes any row already recorded for this path before the insert, so repeating the
            // action does not find the earlier row in its place.
            this.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);


            Uri newUri2 = this.getContentResolver().insert(newUri, values);

            // newUri2 is the row just inserted; the default for type points at it.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri2);

            this.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);


            return true;
        }
        // Reached only on Android 10 and later after an exception was caught in the copy or
        // insert.
        return  false;

    }

    /**
     * Counts one bead, updates the three counters on screen and closes a mala when the bead count
     * reaches the target.
     */
    private void countMala() {
        // Both settings are read on every bead, so a change made elsewhere takes effect at the
        // next tap.
        vibrateEachBead = Utility.getSharedKey("chkboxeachbead", MantraPlayActivity.this);
        vibrateMalaDone = Utility.getSharedKey("chkboxmalabead", MantraPlayActivity.this);
        // The per-bead buzz uses the "vibrate" key in MyPref, which defaults to on when it has
        // never been written.
        if (prefs.getBoolean("vibrate", true)) {
            Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vb.vibrate(50);
        }
        // Example: with beadCount 107 and no target, this makes 108, the check below matches, the
        // dialog opens, beadCount becomes 0 and malaCount goes up by one.
        beadCount++;
        totalCount++;
        Integer var = totalCount;
        totalCountText.setText(var.toString());
        countText.setText(beadCount.toString());

        // With no target set, a mala is 108 beads.
        if (TextUtils.isEmpty(malaTarget)) {
            if (beadCount == 108) {
                if (vibrateMalaDone.equalsIgnoreCase("true")) {
                    Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vb.vibrate(50);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MantraPlayActivity.this);
                builder.setMessage("Mala is completed.");
                builder.setPositiveButton("OK", new MalaDoneListener());
                builder.show();

                // The bead count resets and the mala count rises at once, not when the dialog is
                // confirmed. countText still shows the old count until the next bead refreshes it.
                beadCount = 0;
                malaCount++;
            }
        } else {
            // A non-empty target must be a whole number, or parseInt throws here.
            if (beadCount == Integer.parseInt(malaTarget)) {
                if (vibrateMalaDone.equalsIgnoreCase("true")) {
                    Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vb.vibrate(50);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MantraPlayActivity.this);
                builder.setMessage("Mala is completed.");
                builder.setPositiveButton("OK", new MalaTargetDoneListener());
                builder.show();

                beadCount = 0;
                malaCount++;
            }
        }
        // The mala count is shown at once, even while the completion dialog is still open.
        malaCountText.setText(malaCount.toString());
        // The mala images and the count text animate on every bead, with the activity as the empty
        // listener for fadeIn and blinkAnim.
        malaImage.setVisibility(View.VISIBLE);
        malaImage.startAnimation(fadeIn);
        malaImage1.startAnimation(fadeIn);
        malaImage2.startAnimation(fadeIn);
        malaImage3.startAnimation(fadeIn);
        malaImage4.startAnimation(fadeIn);
        countText.startAnimation(blinkAnim);
    }

    /**
     * Pressing OK after a target mala zeroes the total and mala counts; beadCount was already
     * zeroed in countMala. The text views keep the old numbers until the next bead.
     */
    class MalaTargetDoneListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            totalCount = 0;
            malaCount = 0;
            dialog.dismiss();
        }
    }

    /**
     * Same reset as MalaTargetDoneListener, used when the mala length is the default 108.
     */
    class MalaDoneListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            totalCount = 0;
            malaCount = 0;
            dialog.dismiss();
        }
    }

    /**
     * Needs adViewContainer set, which loadAds does before calling loadBanner.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidth = adViewContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidth == 0) {
            adWidth = widthPixels;
        }
        // Converts pixels to density-independent units; for example 1080 px at density 3.0 gives a
        // 360 dp wide banner.
        int adWidthInt = (int) (adWidth / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( this, adWidthInt);
    }

    /**
     * Reads the ad unit settings from MyPref, places a new AdView in the container and either
     * hides the ad area or loads the banner.
     */
    private void loadAds(){
        // Stored as "unitId,flag"; a value without a comma has no index 1 and the check below
        // throws.
        String adBanner = prefs.getString("Admob_Ban_02", "ca-app-pub-0000000000000000/0000000000,0");
        String adInt = prefs.getString("Admob_Int_02", "ca-app-pub-0000000000000000/0000000000,0,60000");
        // The interstitial string has a third field as well; here it is only split and kept in
        // adIntParts.
        adIntParts = adInt.split(",");
        adBannerParts = adBanner.split(",");
        // A fresh AdView is built on each call and the container is emptied first, so it holds one
        // banner.
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(adBannerParts[0]);
        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // A flag of "1" hides the placeholder text, the container and the outer layout, and no
        // banner is requested.
        if (adBannerParts[1].equals("1")) {
            adSpaceText.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }
        else{
            loadBanner();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On a failed load the whole ad area is hidden, not just the empty banner.
                    adSpaceText.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Once a banner arrives, the placeholder text is replaced by the ad container.
                    adSpaceText.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        }
    }

    /**
     * Sizes the banner to the container width through getAdSize before the request goes out.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    private void startLyricsScroll() {
        // The first tick waits 200 ms. After that the task reposts itself every 100 ms until
        // stopLyricsScroll runs. A tick already queued is dropped first, so one chain runs.
        mainHandler.removeCallbacks(lyricsScroller);
        mainHandler.postDelayed(lyricsScroller, 200);
    }
    /**
     * Removing every message also drops a BellIntroTask still waiting on mainHandler, so pausing
     * within its 2 seconds cancels the bell intro.
     */
    private void stopLyricsScroll() {
        mainHandler.removeCallbacks(lyricsScroller);
        mainHandler.removeCallbacksAndMessages(null);


    }
    /**
     * Scrolls the lyrics down one pixel every 100 ms, but only while isMantraPlaying is true. cur
     * counts ticks and wraps to 0 once it passes the lyric view's line count; it does not drive the
     * scroll.
     */
    private class LyricsScrollTask implements Runnable {
        public void run() {
            // Example: with 4 lyric lines cur runs 1, 2, 3, 4, 5, then wraps to 0.
            cur+=1;
            if(cur>tvLyricsHd.getLineCount()){
                cur=0;
            }
            if(isMantraPlaying){
                // One pixel per 100 ms moves the lyrics about 10 pixels a second while the track
                // plays.
                mScrollView.smoothScrollBy(0, 1);

            }
            // Reposts whether or not the mantra is playing, so the loop keeps running through
            // pauses.
            mainHandler.postDelayed(this, 100);
        }
    }

    /**
     * Polls the playback position every 100 ms. The repost sits inside the try, so an exception
     * from mp ends the loop until startHighlight posts it again.
     */
    class HighlightTask implements Runnable {
        @Override
        public void run() {
            try {
                // Both calls go through mp, so the loop follows whichever player followPlayback
                // last assigned.
                mp.getDuration();
                long currentPosition = mp.getCurrentPosition();
                highlightLyrics(currentPosition);
                highlightHandler.postDelayed(this, 100);
            } catch (Exception ignored) {
            }
        }
    }


    // Lyric line boundaries in milliseconds
    int lyricMark296000 = 296000;
    /**
     * Each mark is the lower or upper edge of a highlight window in highlightLyrics; they are
     * per-instance ints and are read only there.
     */
    int lyricMark302000 = 302000;
    int lyricMark307000 = 307000;
    int lyricMark312000 = 312000;
    int lyricMark317000 = 317000;
    int lyricMark322000 = 322000;
    int lyricMark328000 = 328000;
    int lyricMark333000 = 333000;
    int lyricMark344000 = 344000;
    int lyricMark349000 = 349000;
    int lyricMark354000 = 354000;
    int lyricMark360000 = 360000;
    int lyricMark365000 = 365000;
    int lyricMark371000 = 371000;
    int lyricMark376000 = 376000;
    int lyricMark381000 = 381000;
    int lyricMark391000 = 391000;
    int lyricMark397000 = 397000;
    int lyricMark402000 = 402000;
    int lyricMark407000 = 407000;
    int lyricMark422000 = 422000;
    int lyricMark428000 = 428000;
    int lyricMark437000 = 437000;
    int lyricMark444000 = 444000;
    int lyricMark467000 = 467000;
    /**
     * Declaration order does not matter; highlightLyrics reads each mark by name.
     */
    int lyricMark138000 = 138000;
    int lyricMark143000 = 143000;
    int lyricMark154000 = 154000;
    int lyricMark159000 = 159000;
    int lyricMark164000 = 164000;
    int lyricMark170000 = 170000;
    int lyricMark175000 = 175000;
    int lyricMark180000 = 180000;
    int lyricMark185000 = 185000;
    int lyricMark191000 = 191000;
    int lyricMark201000 = 201000;
    int lyricMark207000 = 207000;
    int lyricMark212000 = 212000;
    int lyricMark217000 = 217000;
    int lyricMark222000 = 222000;
    int lyricMark228000 = 228000;
    int lyricMark233000 = 233000;
    int lyricMark238000 = 238000;
    int lyricMark248000 = 248000;
    int lyricMark254000 = 254000;
    int lyricMark259000 = 259000;
    int lyricMark265000 = 265000;
    int lyricMark270000 = 270000;
    int lyricMark275000 = 275000;
    int lyricMark280000 = 280000;
    int lyricMark286000 = 286000;
    /**
     * The first window opens just after 10 ms, so the opening 10 ms leave both lines in their
     * layout colours.
     */
    int lyricMark10 = 10;
    int lyricMark9000 = 9000;
    int lyricMark15000 = 15000;
    int lyricMark20000 = 20000;
    int lyricMark26000 = 26000;
    int lyricMark37000 = 37000;
    int lyricMark43000 = 43000;
    int lyricMark48000 = 48000;
    int lyricMark58000 = 58000;
    int lyricMark64000 = 64000;
    int lyricMark69000 = 69000;
    int lyricMark75000 = 75000;
    int lyricMark79000 = 79000;
    int lyricMark85000 = 85000;
    int lyricMark91000 = 91000;
    int lyricMark96000 = 96000;
    int lyricMark106000 = 106000;
    int lyricMark111000 = 111000;
    int lyricMark116000 = 116000;
    int lyricMark122000 = 122000;
    int lyricMark127000 = 127000;
    int lyricMark132000 = 132000;

    /**
     * Parsed by Color.parseColor on every highlight tick; the repeat buttons use the same two hex
     * values directly.
     */
    private String highlightColor = "#FF9500";
    private String normalColor = "#FFFFFF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mantra_play2);
        // Keeps the screen on while this activity is in front, so the lyrics and counter stay
        // visible during a long repeat.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Utils.mantraPos is the index every part of this screen uses for the track, text, image
        // and file name.
        Utils.mantraPos = MantraUtils.mantraPosition ;
        // Binds all views and starts the scroll, flame and bell setup; it must run before any view
        // field is used.
        FindId();

        // Runs after FindId because mantra1Text is bound there. MantraUtils.mantra needs an entry
        // for every index used with mantraSongs.
        mantra1Text.setText(MantraUtils.mantra[Utils.mantraPos]);

        // prefs is still null while FindId runs; FindId reads the same MyPref file through its own
        // lookup.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Offline, no ads are requested and adView stays null, which onPause, onResume and
        // onDestroy check for.
        if(isOnline()){
            loadRewardedAd();
            loadAds();
        }
        else{
            // Only the outer ad layout and placeholder text are hidden here; adViewContainer is
            // not bound on this path.
            adaptiveLayout = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the current track from the start up to multiple times, counting plays in repeat
     * through a completion listener.
     */
    public void RepeatMantra(){
        try{
            // While the reward gate is set and the device is online, the prompt opens instead and
            // the old player only gets the completion listener below.
            if (Utils.isRewardedTime2) {
                if (isOnline()) {
                    showRewardedPopup();
                }
                else{
                    // The previous shared player is stopped and released before a new one is made,
                    // so one player owns the audio.
                    if (MainFragment.mp != null) {
                        MainFragment.mp.stop();
                        MainFragment.mp.release();

                    }
                    // Builds an android.resource URI from the package name and the raw resource id
                    // at Utils.mantraPos.
                    resourceUri = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
                    mantraUri = Uri.parse(this.resourceUri);
                    // MediaPlayer.create returns a prepared player, or null if it fails; a null
                    // player throws on start and the outer catch ends this method.
                    MainFragment.mp = MediaPlayer.create(MantraPlayActivity.this, mantraUri);
                    MainFragment.mp.start();
                    // Points the progress, time and highlight loops at the new player before it is
                    // set to loop.
                    followPlayback();
                    MainFragment.mp.setLooping(true);
                    mantraPlay.setImageResource(R.drawable.pause_arti);
                }
            }
            else{
                // After onBackPressed cleared isMPlay, the track is reloaded through
                // ChangeAndPlayMantra and the flag is set again.
                if (!isMPlay) {
                    isMPlay = true;
                    ChangeAndPlayMantra();
                }
                else{
                    if (MainFragment.mp != null) {
                        MainFragment.mp.stop();
                        MainFragment.mp.release();

                    }
                    resourceUri = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
                    mantraUri = Uri.parse(this.resourceUri);
                    MainFragment.mp = MediaPlayer.create(MantraPlayActivity.this, mantraUri);
                    MainFragment.mp.start();
                    followPlayback();
                    MainFragment.mp.setLooping(true);
                    mantraPlay.setImageResource(R.drawable.pause_arti);
                }

            }
            // Example with multiple 11: plays 1 to 10 each end with repeat raised and a seek to 0;
            // when play 11 ends repeat equals 11, so playback stops and repeat returns to 1.
            MainFragment.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (repeat == multiple) {
                        mp.stop();
                        // The icon shows play again once the count is reached; repeat is reset so
                        // the next run counts from 1.
                        mantraPlay.setImageResource(R.drawable.play_arti);
                        repeat = 1;
                    } else {
                        repeat++;
                        mp.seekTo(0);
                        mp.start();
                    }
                }
            });
            // A looping player never completes, and the plays are counted on completion.
            MainFragment.mp.setLooping(false);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, creates the handlers and polling tasks, loads sounds and animations, wires
     * the pager and buttons, and restores the saved counts.
     */
    public void FindId() {

        // The pager is filled from mantraImages further down.
        viewPager = findViewById(R.id.viewpager);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.rel_ct);
        mantraPlay = (ImageView) findViewById(R.id.mantraPlay);
        infinity =(ImageView)findViewById(R.id.infinity);
        btn_minimize = (ImageView) findViewById(R.id.btn_minimize);

        currentTxt = findViewById(R.id.currentPos);
        endTxt = findViewById(R.id.endPos);
        songProgressBar = findViewById(R.id.songProgressBar);

        // mp starts as an empty player so the polling tasks have an object to call before any
        // track is followed.
        utils = new ProgressUtils();
        mp = new MediaPlayer();
        progressHandler = new Handler();
        timeHandler = new Handler();
        // The tasks reach the activity through their activity and act fields, set right after each
        // is built.
        ProgressBarTask progressBarTask = new ProgressBarTask();
        progressBarTask.activity = this;
        progressTask = progressBarTask;
        CurrentTimeTask currentTimeTask = new CurrentTimeTask();
        currentTimeTask.act = this;
        timeTask = currentTimeTask;

        // The play button toggles or starts playback through MantraPlayClickListener.
        mantraPlay.setOnClickListener(new MantraPlayClickListener());
        // Dragging the progress bar seeks mp through SeekBarListener.
        songProgressBar.setOnSeekBarChangeListener(new SeekBarListener());

        ganeshaMantraImage = (ImageView) findViewById(R.id.ganeshaMantra);
        mScrollView = (ScrollView) findViewById(R.id.h_scroll);
        tvLyricsHd = findViewById(R.id.tvLyricsHd);
        mScrollView.setSmoothScrollingEnabled(true);
        // mainHandler is created before startLyricsScroll, which posts to it.
        cur = 0;
        mainHandler = new Handler();
        // onResume also calls startLyricsScroll; since it removes a pending tick first, one scroll
        // chain runs.
        startLyricsScroll();


        // hc1 and hc2 are static fields, so highlightLyrics colours whichever views this call
        // bound last.
        hc1 = findViewById(R.id.txt_h1);
        hc2 = findViewById(R.id.txt_h2);
        indicator11 = findViewById(R.id.view11);
        indicator21 = findViewById(R.id.view21);
        indicator51 = findViewById(R.id.view51);
        indicator108 = findViewById(R.id.view108);
        mantra1Text = (TextView) findViewById(R.id.mantra1);
        mantra2Text = (TextView) findViewById(R.id.mantra2);
        mantra3Text = (TextView) findViewById(R.id.mantra3);
        mantra4Text = (TextView) findViewById(R.id.mantra4);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The bar shows the repeat target, 11 at start; its listener does nothing, so moving it
        // changes neither multiple nor playback.
        seekBar.setProgress(multiple);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        // The adapter gets the same image array the wallpaper button uses, and the pager opens on
        // the current mantra.
        pagerAdapter = new MantraPagerAdapter(this, mantraImages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(Utils.mantraPos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Online with the reward gate set, the new index is stored and the prompt opens;
                // the track changes only after a reward, when playMantra calls ChangeMantra.
                if (Utils.isRewardedTime2) {
                    if (isOnline()) {
                        Utils.mantraPos = position;
                        showRewardedPopup();
                    }  else {

                        try {

                            // The pager shows one page per mantraImages entry. A page index
                            // equal to mantraSongs.length has no track, so it is ignored before
                            // Utils.mantraPos changes.
                            if (mantraSongs.length == position) {
                                return;
                            }
                            // The index is stored before ChangeAndPlayMantra, which reads
                            // Utils.mantraPos for the text and track.
                            Utils.mantraPos = position;
                            ChangeAndPlayMantra();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {

                        // Same guard as the offline branch above.
                        if (mantraSongs.length == position) {
                            return;
                        }

                        Utils.mantraPos = position;
                        ChangeAndPlayMantra();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnBellIcon = (Button) findViewById(R.id.btnBellIcon);
        btnBellIcon1 = (Button) findViewById(R.id.btnBellIcon1);
        btnSankh = (Button) findViewById(R.id.btnSankh);
        btnRudraksh = (Button) findViewById(R.id.btnRudraksh);
        btnFlower = (Button) findViewById(R.id.btnFlower);

        resources = getResources();
        imageContainer = (FrameLayout) findViewById(R.id.rlImageContainer);


        btnforLamp = (Button) findViewById(R.id.btnforLamp);
        btnFlame = (Button) findViewById(R.id.btnFlame);
        btnforFlame = (Button)findViewById(R.id.btnforFlame);
        btnLamp = (Button) findViewById(R.id.btnLamp);

        imgFlame = (ImageView) findViewById(R.id.imgFlame);
        imgFlamDefault = (ImageView) findViewById(R.id.imgFlamDefault);

        // The lamp button starts with the divado_click background, which aartiViewAction keeps on
        // both toggles.
        btnforLamp.setBackgroundResource(R.drawable.divado_click);

        // The bell sound is loaded once into SoundManager, and both bell buttons play it through
        // bellResID.
        soundManager = new SoundManager(this);
        bellResID = soundManager.load(R.raw.bell);

        animBell = AnimationUtils.loadAnimation(this, R.anim.bellanimation);
        animBell2 = AnimationUtils.loadAnimation(this, R.anim.bellanimation);
        animSankh = AnimationUtils.loadAnimation(this, R.anim.shankh_flower_animation);


        // This shankh player is released and replaced in processAnim once layout finishes.
        mediaPlayerforshankh = MediaPlayer.create(this, R.raw.sankha);


        repeat11Text = findViewById(R.id.btn_repeat11);
        repeat21Text = findViewById(R.id.btn_repeat21);
        repeat51Text = findViewById(R.id.btn_repeat51);
        repeat108Text = findViewById(R.id.btn_repeat108);

        // The drop animation picks from seven drawables, with fl1 to fl3 listed twice.
        dropAnimationView = (DropAnimationView) findViewById(R.id.drop_animation_view);
        dropAnimationView.setDrawables(R.drawable.fl1, R.drawable.fl2, R.drawable.fl3, R.drawable.fl4, R.drawable.fl1, R.drawable.fl2, R.drawable.fl3);

        // These views are handled by the activity's onClick switch.
        btnBellIcon.setOnClickListener(this);
        btnBellIcon1.setOnClickListener(this);
        btnSankh.setOnClickListener(this);
        btnRudraksh.setOnClickListener(this);
        btnFlower.setOnClickListener(this);
        btnforLamp.setOnClickListener(this);
        btn_minimize.setOnClickListener(this);

        repeat11Text.setOnClickListener(this);
        repeat21Text.setOnClickListener(this);
        repeat51Text.setOnClickListener(this);
        repeat108Text.setOnClickListener(this);
        infinity.setOnClickListener(this);
        // The lamp is placed by the container's laid-out size, so processAnim runs after layout.
        imageContainer.post(new Runnable() {
            @Override
            public void run() {
                processAnim();
            }
        });

        // Tapping the root layout closes the menu popup if one was ever created.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // The jaap mala layout is shown or hidden by the rudraksh button in onClick.
        jaapMalaLayout = findViewById(R.id.jaapMala);
        malaLayout = findViewById(R.id.layrd);
        malaImage = findViewById(R.id.imgmesg);
        malaImage1 = findViewById(R.id.imgmesg1);
        malaImage2 = findViewById(R.id.imgmesg2);
        malaImage3 = findViewById(R.id.imgmesg3);
        malaImage4 = findViewById(R.id.imgmesg4);
        // The filter reports swipes to onSwipe; dispatchTouchEvent feeds it every touch.
        detector = new SimpleGestureFilter(this, this);
        countText = findViewById(R.id.mycont);
        malaCountText = findViewById(R.id.mymalacont);
        totalCountText = findViewById(R.id.totalcont);
        malaTargetText = findViewById(R.id.mymalacountbeads);

        // The counts kept from the last visit. A non-empty saved value must be a whole number, or
        // parseInt throws. The text set here is replaced by the bare number near the end of this
        // method.
        SharedPreferences kept = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Counts are stored as strings under these keys by onPause.
        savedCount = kept.getString("mantraCount", "");
        savedMalaCount = kept.getString("mantraMalaCount", "");
        savedTotalCount = kept.getString("mantraTotalCount", "");
        if (!TextUtils.isEmpty(savedCount)) {
            countText.setText("Count : " + savedCount);
            beadCount = Integer.parseInt(savedCount);
        }
        if (!TextUtils.isEmpty(savedMalaCount)) {
            malaCountText.setText(savedMalaCount);
            malaCount = Integer.parseInt(savedMalaCount);
        }
        if (!TextUtils.isEmpty(savedTotalCount)) {
            totalCountText.setText(savedTotalCount);
            totalCount = Integer.parseInt(savedTotalCount);
        }
        if (!TextUtils.isEmpty(malaTarget)) {
            malaTargetText.setText(malaTarget);
        }
        // The activity is the listener for both animations, and its callbacks are empty.
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeIn.setAnimationListener(this);

        detector = new SimpleGestureFilter(this, this);
        // Overwrites the "Count : " text set above with just the restored number.
        countText.setText(beadCount.toString());
        malaCountText.setText(malaCount.toString());

        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        blinkAnim.setAnimationListener(this);

        // A tap on the mala layout counts a bead, the same as a downward swipe.
        malaLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                countMala();

            }

        });


    }

    @Override
    public void onSwipe(int direction) {
        // Only a downward swipe counts a bead; every other swipe is ignored.
        if (direction != SimpleGestureFilter.SWIPE_DOWN) {
            return;
        }
        countMala();
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Updates the elapsed-time text every 100 ms while mp plays and keeps isMantraPlaying in step
     * with the player.
     */
    class CurrentTimeTask implements Runnable {
        MantraPlayActivity act;

        @Override
        public void run() {
            try {
                // When mp is not playing, the flag is cleared and the task stops reposting;
                // followPlayback or the seek bar starts it again.
                if (mp.isPlaying()) {
                    isMantraPlaying = true;
                    act.currentTxt.setText(CurrentTime.formatTime(mp.getCurrentPosition()));
                    // If the reported position runs past the duration, playback pauses and the
                    // icon shows play.
                    if (mp.getCurrentPosition() > mp.getDuration()) {
                        // Past the end of the track: pause playback
                        mp.pause();
                        mantraPlay.setImageResource(R.drawable.play_arti);

                    }
                    act.timeHandler.postDelayed(this, 100);
                } else {
                    isMantraPlaying = false;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Waits 2 seconds on mainHandler before sliding the side buttons in.
     */
    public void handlerItemDisplayWithAnimation() {
        mainHandler.postDelayed(new BellIntroTask(), 2000);
    }

    /**
     * Counts a network as online when it is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Countdown that sets the reward gate again; one instance is kept so a new load can cancel the
     * old one.
     */
    CountDownTimer rewardTimer;
    /**
     * Requests a rewarded ad and restarts the countdown; when the countdown ends, the gate is set
     * and this method runs again, so the cycle repeats until onDestroy cancels the timer.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the ad_rewarded string resource.
        RewardedAd.load(this, getString(R.string.ad_rewarded),adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // Kept for playMantra, which shows it once the user accepts the prompt.
                        mRewardedAd = rewardedAd;
                        rewardedAdLoaded = true;
                        Log.d(TAG, "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        // Cleared so playMantra will not try to show a failed load.
                        mRewardedAd = null;
                    }
                });


        // Cancelling the old timer keeps a single countdown running even when this method is
        // called again before it ends.
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        // Runs for Utils.RewardedAdTime2 milliseconds; the one-second ticks do nothing.
        rewardTimer = new CountDownTimer(Utils.RewardedAdTime2, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Set even if no ad has arrived yet. playMantra still checks mRewardedAd for null
                // before showing anything.
                rewardedAdLoaded = true;
                // With the gate set, the next play, page or repeat action online opens the prompt.
                Utils.isRewardedTime2 = true;
                loadRewardedAd();
            }
        }.start();

    }

    /**
     * Replaces the shared player with a new one for Utils.mantraPos, updates the mantra text and
     * starts it looping.
     */
    public void ChangeAndPlayMantra() {
        try {
            if (MainFragment.mp != null) {
                MainFragment.mp.stop();
                MainFragment.mp.release();

            }

            // The text is updated before the player is built, so it changes even if creation
            // fails.
            mantra1Text.setText(MantraUtils.mantra[Utils.mantraPos]);

            resourceUri = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
            mantraUri = Uri.parse(this.resourceUri);

            MainFragment.mp = MediaPlayer.create(MantraPlayActivity.this, mantraUri);

            try {
                if (MainFragment.mp != null) {
                    // These shared flags in MainFragment mark that a mantra is playing.
                    MainFragment.isPlaying = true;
                    MainFragment.myvalue = true;
                    MainFragment.mp.start();
                    followPlayback();
                    // Looping is on here, so the track plays until paused; RepeatMantra turns
                    // looping off afterwards to count plays.
                    MainFragment.mp.setLooping(true);
                    mantraPlay.setImageResource(R.drawable.pause_arti);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as ChangeAndPlayMantra, but the new player is left unstarted for the caller to
     * start.
     */
    public void ChangeMantra(){
        if (MainFragment.mp != null) {
            MainFragment.mp.stop();
            MainFragment.mp.release();
        }

        mantra1Text.setText(MantraUtils.mantra[Utils.mantraPos]);

        resourceUri = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
        mantraUri = Uri.parse(this.resourceUri);

        MainFragment.mp = MediaPlayer.create(MantraPlayActivity.this, mantraUri);
    }

    /**
     * Shows a full-screen prompt anchored on the root layout; a new popup is built on every call.
     */
    public void showRewardedPopup() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.rewardedvideoad_popup, null);

        rPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // On API 21 and above, set the popup elevation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rPopupWindow.setElevation(5.0f);
        }

        playVideoLayout = (RelativeLayout) popupView.findViewById(R.id.playVideo);
        rewardedCloseLayout = (RelativeLayout) popupView.findViewById(R.id.rewardedClose);

        playVideoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The play button proceeds only once the loaded flag is set; otherwise a toast
                // asks the user to wait and the prompt stays.
                if (rewardedAdLoaded) {
                    rPopupWindow.dismiss();
                    playMantra();
                } else {
                    Toast.makeText(MantraPlayActivity.this, "Please wait advertisement is loading.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        rewardedCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rPopupWindow.dismiss();
            }
        });

        rPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);

    }

    /**
     * Consumes the reward gate: shows the ad if one is ready, otherwise toggles playback of the
     * shared player.
     */
    public void playMantra() {
        if (Utils.isRewardedTime2) {
            // The gate is cleared first, so the next tap plays directly unless the ad is dismissed
            // without a reward.
            Utils.isRewardedTime2 = false;
            if (rewardedAdLoaded) {
                // Example: the countdown set the loaded flag but no ad arrived, so mRewardedAd is
                // null; nothing plays, the gate is now cleared, and the next tap toggles playback.
                if (mRewardedAd != null) {
                    mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // rewardType is never cleared in this class, so once a reward is
                            // earned, later dismissals also take the play branch.
                            rewardType = rewardItem.getType();
                            Log.d("TAG", "The user earned the reward.");
                        }
                    });
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad was dismissed.");
                            // After the ad closes the loaded flag is cleared, so the prompt waits
                            // for the next ad or countdown.
                            rewardedAdLoaded = false;
                            // No reward earned: the gate is set again and a new ad is loaded,
                            // which also restarts the countdown.
                            if (rewardType.isEmpty()) {
                                Utils.isRewardedTime2 = true;
                                loadRewardedAd();
                            }
                            else{
                                // Reward earned: ChangeMantra builds an unstarted player for
                                // Utils.mantraPos, so the toggle below finds it not playing and
                                // starts it.
                                ChangeMantra();
                                try {
                                    if (MainFragment.mp != null ) {
                                        if (MainFragment.mp.isPlaying()) {
                                            MainFragment.mp.pause();
                                            mantraPlay.setImageResource(R.drawable.play_arti);
                                            MainFragment.isPlaying = false;
                                            MainFragment.myvalue = false;
                                        } else {
                                            MainFragment.isPlaying = true;
                                            MainFragment.myvalue = true;
                                            MainFragment.mp.start();
                                            followPlayback();
                                            MainFragment.mp.setLooping(true);
                                            mantraPlay.setImageResource(R.drawable.pause_arti);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "Ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "Ad was shown.");
                            // The shown ad is dropped so it cannot be shown a second time.
                            mRewardedAd = null;
                        }
                    });
                }
                return;
            } else {
                // Gate set but nothing loaded: playback toggles without an ad.
                try {
                    if (MainFragment.mp != null ) {
                        if (MainFragment.mp.isPlaying()) {
                            MainFragment.mp.pause();
                            mantraPlay.setImageResource(R.drawable.play_arti);
                            MainFragment.isPlaying = false;
                            MainFragment.myvalue = false;
                        } else {
                            MainFragment.isPlaying = true;
                            MainFragment.myvalue = true;
                            MainFragment.mp.start();
                            followPlayback();
                            MainFragment.mp.setLooping(true);
                            mantraPlay.setImageResource(R.drawable.pause_arti);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        } else {
            // Without the gate: pause a playing player, or start it and restart the polling loops
            // through followPlayback.
            try {
                if (MainFragment.mp != null ) {
                    if (MainFragment.mp.isPlaying()) {
                        MainFragment.mp.pause();
                        mantraPlay.setImageResource(R.drawable.play_arti);
                        MainFragment.isPlaying = false;
                        MainFragment.myvalue = false;
                    } else {
                        MainFragment.isPlaying = true;
                        MainFragment.myvalue = true;
                        MainFragment.mp.start();
                        followPlayback();
                        MainFragment.mp.setLooping(true);
                        mantraPlay.setImageResource(R.drawable.pause_arti);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        MantraPlayActivity.isMPlay = false;
        Intent intent = new Intent(this, MantraActivity.class);
        startActivity(intent);
        MantraPlayActivity.this.overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // If storage permission is missing, it is requested with code 1 and the ringtone
                // is not set on this pass.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_SETTINGS,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.SET_WALLPAPER, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                } else {
                    // The copied file is named from engMantraList at the current index, so each
                    // mantra gets its own file.
                    String nameOFRingtone = MantraUtils.engMantraList[Utils.mantraPos];

                    // This path is under the external storage root, while the menu's ringtone
                    // button writes under the app's external files directory.
                    File folder = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";
                    File file = new File(folderPath + "/", nameOFRingtone + ".mp3");
                    String resourcePath = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
                    Uri uri = Uri.parse(resourcePath);
                    ContentResolver resolver = getContentResolver();

                    AssetFileDescriptor sound = null;
                    try {
                        // Opens the raw resource through the resolver so its bytes can be copied
                        // into an ordinary file.
                        sound = resolver.openAssetFileDescriptor(uri, "r");
                    } catch (FileNotFoundException e) {
                    }

                    // Copies in 1024-byte chunks until read returns -1. The file must be complete
                    // before it is registered below; if the copy fails, nothing is registered.
                    try (FileInputStream fis = sound.createInputStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] readData = new byte[1024];
                        int i = fis.read(readData);
                        while (i != -1) {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);
                        }
                    } catch (IOException io) {
                        Toast.makeText(MantraPlayActivity.this, "Ringtone could not be changed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The toast below is shown after SetAsRingtoneOrNotification returns, whatever
                    // it returned.
                    SetAsRingtoneOrNotification(file, RingtoneManager.TYPE_RINGTONE);
                    Toast.makeText(MantraPlayActivity.this, "Ringtone successfully changed ", Toast.LENGTH_SHORT).show();
                    // Clears the menu guard and closes the popup, so showMenu can open it again.
                    ispop = false;
                    mPopupWindow.dismiss();
                }
            }

        }

        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_SETTINGS,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.SET_WALLPAPER, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                } else {

                    String nameOFRingtone = MantraUtils.engMantraList[Utils.mantraPos];

                    File folder = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";
                    // Same folder and per-mantra file name as the ringtone path above.
                    File file = new File(folderPath + "/", nameOFRingtone + ".mp3");
                    String resourcePath = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
                    Uri uri = Uri.parse(resourcePath);
                    ContentResolver resolver = getContentResolver();

                    AssetFileDescriptor sound = null;
                    try {
                        sound = resolver.openAssetFileDescriptor(uri, "r");
                    } catch (FileNotFoundException e) {
                    }

                    // If the copy fails, nothing is registered.
                    try (FileInputStream fis = sound.createInputStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] readData = new byte[1024];
                        int i = fis.read(readData);
                        while (i != -1) {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);
                        }
                    } catch (IOException io) {
                        Toast.makeText(MantraPlayActivity.this, "Alarm could not be changed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The file is kept in alarmFile before it is registered as the alarm sound.
                    this.alarmFile = file;
                    SetAsRingtoneOrNotification(this.alarmFile, RingtoneManager.TYPE_ALARM);
                    Toast.makeText(MantraPlayActivity.this, "Alarm successfully changed", Toast.LENGTH_SHORT).show();


                }
                // For the alarm case the menu closes whether permission was requested or the alarm
                // was set.
                ispop = false;
                mPopupWindow.dismiss();

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The flame loop and the reward countdown stop, and the effect players are released.
        if (flameHandler != null) {
            flameHandler.removeCallbacksAndMessages(null);
        }
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        if (mediaPlayerforshankh != null) {
            mediaPlayerforshankh.release();
            mediaPlayerforbell.release();
            mediaPlayerforbell1.release();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewContainer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // Scrolling stops while the screen is hidden, and onResume starts it again. The counts are
        // kept for the next visit.
        stopLyricsScroll();
        // commit writes synchronously, so the counts are stored before the pause finishes; FindId
        // parses them back.
        prefsEditor.putString("mantraCount", beadCount.toString()).putString("mantraMalaCount", malaCount.toString())
                .putString("mantraTotalCount", totalCount.toString()).commit();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        startLyricsScroll();

    }

    /**
     * Plays track n of mantraSongs on the activity's own player mp. n must be a valid index into
     * mantraSongs.
     */
    public void playSong(int n){
        // Raw resources are read through a descriptor with an offset and length, since they sit
        // inside the app package.
        AssetFileDescriptor afd = getResources().openRawResourceFd(mantraSongs[n]);
        try {
            // reset returns the player to its idle state so setDataSource is accepted even if it
            // played before.
            mp.reset();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            // prepare blocks until the track is ready, so start can follow at once.
            mp.prepare();
            mp.start();
            isMantraPlaying = true;
            mantraPlay.setImageResource(R.drawable.pause_arti);
            // Only the lyric highlight starts here; the progress and time loops are not posted by
            // this method.
            startHighlight();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the progress bar, time text, seek and lyric highlight follow the mantra now playing on
     * MainFragment.mp.
     */
    private void followPlayback() {
        // After this, mp and MainFragment.mp are the same player, so the polling tasks read the
        // one that is playing.
        mp = MainFragment.mp;
        // Pending ticks are removed before reposting, so each loop runs as a single chain.
        progressHandler.removeCallbacks(progressTask);
        timeHandler.removeCallbacks(timeTask);
        highlightHandler.removeCallbacks(highlightTask);
        updateProgressBar();
        startHighlight();
    }

    /**
     * Starts the progress and time loops 100 ms from now; each task then reposts itself.
     */
    public void updateProgressBar() {
        progressHandler.postDelayed(progressTask, 100);
        timeHandler.postDelayed(timeTask, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch goes to the swipe filter first and then through normal dispatch, so a swipe
        // anywhere counts a bead while buttons still get their clicks.
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }
    /**
     * Stops only the time text loop; the progress loop keeps running.
     */
    public void finishTask() {
        timeHandler.removeCallbacks(timeTask);
    }

    /**
     * Places the lamp and flame from the container's laid-out size, recreates the effect sounds
     * and starts the bell intro and flame loop.
     */
    public void processAnim() {

        // Dimensions come back in pixels for the current screen density.
        flowerheight = resources.getDimension(R.dimen.flower_icon_height);
        flowerwidth = resources.getDimension(R.dimen.flower_icon_width);
        lampheight = resources.getDimension(R.dimen.lamp_icon_height);
        float lampwidth = resources.getDimension(R.dimen.lamp_icon_width);
        int imageLampHeight = (int) lampheight;


        float flameHeight = resources.getDimension(R.dimen.flame_height);
        int imageFlameWidth = (int) resources.getDimension(R.dimen.flame_width);


        containerWidth = imageContainer.getWidth();
        // Centres the lamp horizontally; for example a 1080 px container and a 300 px lamp give a
        // left margin of 390 px.
        lampLeftMargin = (int) ((containerWidth - (lampwidth)) / 2);
        // The top margin puts the lamp's bottom edge on the container's bottom edge.
        int lampTopMargin = (int) (imageContainer.getHeight() - (lampheight));

        lampParams = new RelativeLayout.LayoutParams((int) lampwidth, imageLampHeight);
        lampParams.setMargins(lampLeftMargin, lampTopMargin, 0, 0);
        btnLamp.setLayoutParams(lampParams);

        float lampLeftMargins = resources.getDimension(R.dimen.lamp_width);
        float flameLeftMargin = resources.getDimension(R.dimen.flame_width);
        // Half the width difference centres the flame over the lamp; for example lamp_width 300
        // and flame_width 60 add 120 px.
        int marginBetweenLampAndFlame = (int) ((lampLeftMargins - flameLeftMargin) / 2);

        // The flame's bottom edge sits on the lamp's top edge.
        int flameTopMargin = (int) ((imageContainer.getHeight() - (lampheight) - flameHeight));
        flameParams = new RelativeLayout.LayoutParams(imageFlameWidth, (int) flameHeight);
        flameParams.setMargins(lampLeftMargin + marginBetweenLampAndFlame, flameTopMargin, 0, 0);
        btnFlame.setLayoutParams(flameParams);


        animSankh = AnimationUtils.loadAnimation(this, R.anim.shankh_flower_animation);

        // The player made in FindId is released before it is replaced, so only one shankh player
        // stays open.
        if (mediaPlayerforshankh != null) {
            mediaPlayerforshankh.release();
        }
        mediaPlayerforshankh = MediaPlayer.create(this, R.raw.sankha);

        animBell2 = AnimationUtils.loadAnimation(this, R.anim.bellanimation);

        mediaPlayerforbell = MediaPlayer.create(this, R.raw.bell);

        animBell = AnimationUtils.loadAnimation(this, R.anim.bellanimation);

        mediaPlayerforbell1 = MediaPlayer.create(this, R.raw.bell);


        // The lyric tick counter restarts once the scene is laid out.
        cur = 0;

        handlerItemDisplayWithAnimation();
        handlerForFlame();

    }

    /**
     * A new Handler is made on each call; onDestroy clears the latest one.
     */
    public void handlerForFlame() {
        flameHandler = new Handler();
        flameHandler.postDelayed(new FlameAnimationTask(), 250);
    }

    /**
     * Toggles the lamp flame: with isAartiClick set it clears the flame animation and shows the
     * static flame button, otherwise it shows both flame images under an endless six-second
     * MyAnimation.
     */
    public void aartiViewAction() {


        if (isAartiClick) {
            btnforLamp.setBackgroundResource(R.drawable.divado_click);
            btnforFlame.setVisibility(View.VISIBLE);
            imgFlame.clearAnimation();
            imgFlamDefault.clearAnimation();
            imgFlame.setVisibility(View.GONE);
            imgFlamDefault.setVisibility(View.GONE);
            isAartiClick = false;

        } else {
            btnforLamp.setBackgroundResource(R.drawable.divado_click);
            btnforFlame.setVisibility(View.GONE);
            MyAnimation myAnim = new MyAnimation(imgFlamDefault, 150f);
            myAnim.setAnimationListener(new AartiAnimationListener());
            myAnim.setDuration(6000);
            myAnim.setStartOffset(-10);
            myAnim.setFillAfter(true);
            myAnim.setFillEnabled(true);
            myAnim.setRepeatCount(Animation.INFINITE);
            myAnim.setRepeatMode(Animation.RESTART);
            myAnim.setInterpolator(new LinearInterpolator());

            imgFlame.setAnimation(myAnim);
            // One animation object drives both flame images, so they move together.
            imgFlamDefault.setAnimation(myAnim);

            imgFlame.setVisibility(View.VISIBLE);
            imgFlamDefault.setVisibility(View.VISIBLE);
            isAartiClick = true;
        }
    }

    /**
     * Builds and shows the menu popup unless ispop says one is already open.
     */
    public void showMenu(){
        if (!ispop) {
            ispop = true;

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.custom_layout, null);

            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(5.0f);
            }

            Button buttonWallpaper = (Button) popupView.findViewById(R.id.btn_wall);
            Button buttonRingtone = (Button) popupView.findViewById(R.id.btn_ring);
            Button buttonAlarm = (Button) popupView.findViewById(R.id.btn_alarm);
            Button buttonCancel = (Button) popupView.findViewById(R.id.btn_cancel);
            Button buttonShare = (Button) popupView.findViewById(R.id.btn_share);

            buttonRingtone.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {


                    // Writing the system ringtone needs the write-settings grant; without it the
                    // settings screen opens with request 200 and onActivityResult continues from
                    // there.
                    if (!Settings.System.canWrite(MantraPlayActivity.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 200);
                    } else {
                        // With the settings grant in place, missing storage permission is
                        // requested and the ringtone waits for another tap.
                        if (ContextCompat.checkSelfPermission(MantraPlayActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MantraPlayActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_SETTINGS,
                                            Manifest.permission.ACCESS_NETWORK_STATE,
                                            Manifest.permission.SET_WALLPAPER, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        } else {
                            String nameOFRingtone = MantraUtils.engMantraList[Utils.mantraPos];

                            // This path uses the app's external files directory, unlike the paths
                            // in onActivityResult and the alarm button.
                            File folder = new File(String.valueOf(getExternalFilesDir("")), "/myRingtonFolder/Audio/");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            String folderPath = getExternalFilesDir("") + "/myRingtonFolder/Audio/";
                            File file = new File(folderPath + "/", nameOFRingtone + ".mp3");
                            String resourcePath = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
                            Uri uri = Uri.parse(resourcePath);
                            ContentResolver resolver = getContentResolver();

                            AssetFileDescriptor sound = null;
                            try {
                                sound = resolver.openAssetFileDescriptor(uri, "r");
                            } catch (FileNotFoundException e) {
                            }

                            // If the copy fails, nothing is registered.
                            try (FileInputStream fis = sound.createInputStream();
                                 FileOutputStream fos = new FileOutputStream(file)) {
                                byte[] readData = new byte[1024];
                                int i = fis.read(readData);
                                while (i != -1) {
                                    fos.write(readData, 0, i);
                                    i = fis.read(readData);
                                }
                            } catch (IOException io) {
                                Toast.makeText(MantraPlayActivity.this, "Ringtone could not be changed", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            SetAsRingtoneOrNotification(file, RingtoneManager.TYPE_RINGTONE);
                            Toast.makeText(MantraPlayActivity.this, "Ringtone successfully changed", Toast.LENGTH_SHORT).show();
                            ispop = false;
                            MantraPlayActivity.mPopupWindow.dismiss();

                        }
                    }
                }
            });

            buttonAlarm.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {

                    // The alarm button checks storage permission first and the write-settings
                    // grant second, the reverse of the ringtone button.
                    if (ContextCompat.checkSelfPermission(MantraPlayActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MantraPlayActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_SETTINGS,
                                        Manifest.permission.SET_ALARM,
                                        Manifest.permission.SET_WALLPAPER, Manifest.permission.INTERNET},
                                1);
                    } else {
                        if (!Settings.System.canWrite(MantraPlayActivity.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                            // Request 201 brings the flow back through onActivityResult for the
                            // alarm.
                            startActivityForResult(intent, 201);
                        } else {
                            File folder = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";
                            // The file name here is fixed, so every mantra set as alarm is written
                            // to the same file, unlike the per-mantra ringtone file.
                            File file = new File(folderPath + "/", "f_ganesh_maala_mantra2" + ".mp3");
                            String resourcePath = "android.resource://" + getPackageName() + "/" + mantraSongs[Utils.mantraPos];
                            Uri uri = Uri.parse(resourcePath);
                            ContentResolver resolver = getContentResolver();
                            AssetFileDescriptor sound = null;
                            try {
                                sound = resolver.openAssetFileDescriptor(uri, "r");
                            } catch (FileNotFoundException e) {
                            }

                            // If the copy fails, nothing is registered.
                            try (FileInputStream fis = sound.createInputStream();
                                 FileOutputStream fos = new FileOutputStream(file)) {
                                byte[] readData = new byte[1024];
                                int i = fis.read(readData);
                                while (i != -1) {
                                    fos.write(readData, 0, i);
                                    i = fis.read(readData);
                                }
                            } catch (IOException io) {
                                Toast.makeText(MantraPlayActivity.this, "Alarm could not be changed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            alarmFile = file;
                            SetAsRingtoneOrNotification(alarmFile, RingtoneManager.TYPE_ALARM);
                            Toast.makeText(MantraPlayActivity.this, "Alarm successfully changed", Toast.LENGTH_SHORT).show();

                        }
                        // Closes the menu both after opening the settings screen and after setting
                        // the alarm.
                        ispop = false;
                        MantraPlayActivity.mPopupWindow.dismiss();
                    }


                }
            });

            buttonWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(MantraPlayActivity.this);
                    try {
                        // Uses the image for the current mantra, so mantraImages needs an entry at
                        // every mantra index. An IOException is swallowed and the menu still closes.
                        myWallpaperManager.setResource(mantraImages[Utils.mantraPos]);
                        Toast.makeText(MantraPlayActivity.this, "Wallpaper successfully changed", Toast.LENGTH_SHORT).show();
                    } catch (IOException ignored) {

                    }
                    ispop = false;
                    MantraPlayActivity.mPopupWindow.dismiss();

                }
            });

            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The menu closes before the share chooser opens.
                    ispop = false;
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }

                    // The subject line is the app's label from its manifest.
                    int stringId = MantraPlayActivity.this.getApplicationInfo().labelRes;
                    String str = MantraPlayActivity.this.getPackageName();
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, MantraPlayActivity.this.getString(stringId));

                    String shareMessage = "https://play.google.com/store/apps/details?id=" + MantraPlayActivity.this.getPackageName();
                    // The greeting text is placed before the store address built from the package
                    // name, and both go out as plain text.
                    shareMessage = "नमस्कार\uD83D\uDE4F\uD83D\uDEA9\uD83D\uDED5\uD83D\uDCFF," +
                            " मैंने इस धार्मिक ऍप द्वारा भगवान श्री हनुमानजी का मंदिर अपने \u095eोन में स्थापित किया है।" +
                            "  श्री हनुमानजी भगवान की पूजा आरती, भजन सुनिये,आपका मंदिर, अब आपके \u095eोन में। आपभी अभी इस ऍप को अपने \u095eोन में डाउनलोड कीजिये।।\n" + shareMessage;
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    MantraPlayActivity.this.startActivity(Intent.createChooser(emailIntent, "Share link:"));


                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ispop = false;
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);

        }

    }

    /**
     * Slides the two bells and the shankh and flower buttons 50 px in from the sides over 500 ms,
     * then makes all four visible.
     */
    class BellIntroTask implements Runnable {
        public void run() {
            animBellVisibility = new TranslateAnimation(-50.0f, 0.0f, 0.0f, 0.0f);
            animBellVisibility.setDuration(500);
            animBellVisibility.setInterpolator(new AccelerateDecelerateInterpolator());
            btnBellIcon.startAnimation(animBellVisibility);
            animBellVisibility.setFillEnabled(true);
            animBellVisibility.setFillAfter(true);

            animBellVisibility2 = new TranslateAnimation(50.0f, 0.0f, 0.0f, 0.0f);
            animBellVisibility2.setDuration(500);
            animBellVisibility2.setInterpolator(new AccelerateDecelerateInterpolator());
            btnBellIcon1.startAnimation(animBellVisibility2);
            animBellVisibility2.setFillEnabled(true);
            animBellVisibility2.setFillAfter(true);

            TranslateAnimation animSankhVisibility = new TranslateAnimation(-50.0f, 0.0f, 0.0f, 0.0f);
            animSankhVisibility.setDuration(500);
            animSankhVisibility.setInterpolator(new AccelerateDecelerateInterpolator());
            btnSankh.startAnimation(animSankhVisibility);
            animSankhVisibility.setFillEnabled(true);
            animSankhVisibility.setFillAfter(true);

            TranslateAnimation animFlowerVisibility = new TranslateAnimation(50.0f, 0.0f, 0.0f, 0.0f);
            animFlowerVisibility.setDuration(500);
            animFlowerVisibility.setInterpolator(new AccelerateDecelerateInterpolator());
            btnFlower.startAnimation(animFlowerVisibility);
            animFlowerVisibility.setFillEnabled(true);
            animFlowerVisibility.setFillAfter(true);

            // Visibility is set after the slides start, so the buttons appear as they move in.
            btnBellIcon.setVisibility(View.VISIBLE);
            btnBellIcon1.setVisibility(View.VISIBLE);
            btnFlower.setVisibility(View.VISIBLE);
            btnSankh.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Cycles the six flame frames on the flame button, the lamp flame and the animated flame image
     * every 100 ms, one full cycle every 600 ms.
     */
    class FlameAnimationTask implements Runnable {
        public void run() {
            // The next frame is scheduled first, and the loop runs until flameHandler is cleared
            // in onDestroy.
            flameHandler.postDelayed(this, 100);
            btnforFlame.setBackgroundResource(flameDrawables[flameFrame]);
            btnFlame.setBackgroundResource(flameDrawables[flameFrame]);
            imgFlame.setBackgroundResource(flameDrawables[flameFrame]);
            // Example: at frame 5 this makes 6, the next line returns it to 0, so the index stays
            // within 0 to 5.
            if (flameFrame < 6) flameFrame += 1;
            if (flameFrame == 6) flameFrame = 0;
        }
    }

    /**
     * HighlightTask reposts itself after this first delayed run.
     */
    public void startHighlight() {
        highlightHandler.postDelayed(highlightTask, 100);
    }


    /**
     * Handles every button the activity registered, choosing by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBellIcon:
                // Each bell swings with its own animation while both play the same SoundManager
                // sample.
                btnBellIcon.startAnimation(animBell);
                soundManager.play(this.bellResID);
                break;


            case R.id.btnBellIcon1:
                btnBellIcon1.startAnimation(animBell2);
                soundManager.play(this.bellResID);
                break;

            case R.id.infinity:
                    // Restarts the current track as a new looping player.
                    ChangeAndPlayMantra();
                break;

            case R.id.btnSankh:
                // A second tap pauses the shankh rather than stopping it, so the next tap resumes
                // from the same point.
                if (isShankhClick) {
                    isShankhClick = false;
                    btnSankh.clearAnimation();
                    mediaPlayerforshankh.pause();
                } else {
                    btnSankh.startAnimation(animSankh);
                    mediaPlayerforshankh.start();
                    isShankhClick = true;
                }
                break;
            case R.id.btnFlower:
                // skipAartiToggle is set just before the check below, so a flower tap only starts
                // or stops the drops and never toggles the lamp, and the flag is cleared again.
                skipAartiToggle = true;
                if (flowerIdle) {
                    flowerIdle = false;
                    dropAnimationView.startAnimation();
                } else {
                    flowerIdle = true;
                    dropAnimationView.stopAnimation();
                }
                if (!skipAartiToggle) {
                    aartiViewAction();
                } else {
                    skipAartiToggle = false;
                }
                break;

            case R.id.btnforLamp:
                // The flower case always clears the flag before returning, so a lamp tap reaches
                // aartiViewAction.
                if (!skipAartiToggle) {
                    aartiViewAction();
                } else {
                    skipAartiToggle = false;
                }
                break;

            case R.id.btn_minimize:
                showMenu();
                break;
            case R.id.btnRudraksh:
                // Entering mala mode hides the scene and its buttons, with the lamp button
                // INVISIBLE so it keeps its space; the next tap restores them.
                if (jaapMalaLayout.getVisibility() == View.GONE) {
                    btnFlower.setVisibility(View.GONE);
                    btnSankh.setVisibility(View.GONE);
                    btnforLamp.setVisibility(View.INVISIBLE);
                    btnRudraksh.setVisibility(View.VISIBLE);
                    imageContainer.setVisibility(View.GONE);
                    jaapMalaLayout.setVisibility(View.VISIBLE);

                } else {
                    btnFlower.setVisibility(View.VISIBLE);
                    btnSankh.setVisibility(View.VISIBLE);
                    btnforLamp.setVisibility(View.VISIBLE);
                    btnRudraksh.setVisibility(View.VISIBLE);
                    imageContainer.setVisibility(View.VISIBLE);
                    jaapMalaLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_repeat11:
                // Each repeat button resets the play counter to 1 and sets the target play count.
                // It then restarts playback through RepeatMantra.
                repeat = 1;
                multiple = 11;
                indicator11.setVisibility(View.VISIBLE);
                indicator21.setVisibility(View.GONE);
                indicator51.setVisibility(View.GONE);
                indicator108.setVisibility(View.GONE);
                repeat11Text.setTextColor(Color.parseColor("#FF9500"));
                repeat21Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat51Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat108Text.setTextColor(Color.parseColor("#FFFFFF"));
                Toast.makeText(MantraPlayActivity.this, "This Mantra will repeat 11 time", Toast.LENGTH_SHORT).show();
                RepeatMantra();
                break;
            case R.id.btn_repeat21:
                repeat = 1;
                multiple = 21;
                indicator21.setVisibility(View.VISIBLE);
                indicator11.setVisibility(View.GONE);
                indicator51.setVisibility(View.GONE);
                indicator108.setVisibility(View.GONE);
                repeat21Text.setTextColor(Color.parseColor("#FF9500"));
                repeat11Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat51Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat108Text.setTextColor(Color.parseColor("#FFFFFF"));
                Toast.makeText(MantraPlayActivity.this, "This Mantra will repeat 21 time", Toast.LENGTH_SHORT).show();
                RepeatMantra();
                break;
            case R.id.btn_repeat51:
                repeat = 1;
                multiple = 51;
                indicator51.setVisibility(View.VISIBLE);
                indicator21.setVisibility(View.GONE);
                indicator11.setVisibility(View.GONE);
                indicator108.setVisibility(View.GONE);
                repeat51Text.setTextColor(Color.parseColor("#FF9500"));
                repeat21Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat11Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat108Text.setTextColor(Color.parseColor("#FFFFFF"));
                Toast.makeText(MantraPlayActivity.this, "This Mantra will repeat 51 time", Toast.LENGTH_SHORT).show();
                RepeatMantra();
                break;
            case R.id.btn_repeat108:

                repeat = 1;
                multiple = 108;
                indicator108.setVisibility(View.VISIBLE);
                indicator21.setVisibility(View.GONE);
                indicator51.setVisibility(View.GONE);
                indicator11.setVisibility(View.GONE);
                repeat108Text.setTextColor(Color.parseColor("#FF9500"));
                repeat21Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat51Text.setTextColor(Color.parseColor("#FFFFFF"));
                repeat11Text.setTextColor(Color.parseColor("#FFFFFF"));
                Toast.makeText(MantraPlayActivity.this, "This Mantra will repeat 108 time", Toast.LENGTH_SHORT).show();
                RepeatMantra();
                break;

        }
    }
    private class AartiAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Stops the progress and time loops while the thumb is dragged, then seeks and restarts them
     * on release.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // Without this, the 100 ms progress updates would move the thumb under the user's
            // finger.
            progressHandler.removeCallbacks(progressTask);
            timeHandler.removeCallbacks(timeTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            progressHandler.removeCallbacks(progressTask);
            timeHandler.removeCallbacks(timeTask);

            int totalDuration = mp.getDuration();
            // progressToTimer turns the bar value into a position in milliseconds against the
            // track length.
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

            // Forward or backward to certain seconds
            mp.seekTo(currentPosition);

            // Polling restarts from the new position.
            updateProgressBar();
        }

    }

    /**
     * Handles the play button: prompts for a reward when the gate is set online, reloads the track
     * after a back press, and otherwise pauses or resumes the shared player.
     */
    class MantraPlayClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            if (Utils.isRewardedTime2) {
                if (isOnline()) {
                    showRewardedPopup();
                }
                else {
                    // Offline, the gate is ignored and playback toggles.
                    try {
                        if (MainFragment.mp != null ) {
                            if (MainFragment.mp.isPlaying()) {
                                MainFragment.mp.pause();
                                mantraPlay.setImageResource(R.drawable.play_arti);
                                MainFragment.isPlaying = false;
                                MainFragment.myvalue = false;
                            } else {
                                MainFragment.isPlaying = true;
                                MainFragment.myvalue = true;
                                MainFragment.mp.start();
                                followPlayback();
                                MainFragment.mp.setLooping(true);
                                mantraPlay.setImageResource(R.drawable.pause_arti);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if(!MantraPlayActivity.isMPlay){
                    // The flag is set again here, so later taps toggle the new player instead of
                    // reloading it.
                    MantraPlayActivity.isMPlay = true;
                    ChangeAndPlayMantra();
                }
                else {
                    try {
                        if (MainFragment.mp != null ) {
                            if (MainFragment.mp.isPlaying()) {
                                MainFragment.mp.pause();
                                mantraPlay.setImageResource(R.drawable.play_arti);
                                MainFragment.isPlaying = false;
                                MainFragment.myvalue = false;
                            } else {
                                MainFragment.isPlaying = true;
                                MainFragment.myvalue = true;
                                MainFragment.mp.start();
                                // Resuming calls followPlayback because the time task stops
                                // reposting once playback pauses.
                                followPlayback();
                                MainFragment.mp.setLooping(true);
                                mantraPlay.setImageResource(R.drawable.pause_arti);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Moves the progress bar every 100 ms from mp's position and length through
     * getProgressPercentage.
     */
    class ProgressBarTask implements Runnable {
        MantraPlayActivity activity;

        @Override
        public void run() {
            try {
                // It does not check isPlaying, so it keeps polling while paused and stops only
                // when an exception ends the loop or its callbacks are removed.
                long currentDuration = mp.getCurrentPosition();

                songProgressBar.setProgress(activity.utils.getProgressPercentage(currentDuration, mp.getDuration()));

                // Repeat after 100 milliseconds
                activity.progressHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
