/*
 * Runs a prayer-bead counter screen that adds one bead per tap on the counter area, volume-down
 * press or downward swipe, and tracks three numbers: beads in the current mala, completed malas
 * and all beads counted. A mala completes when the bead count equals the target, which comes from
 * the launching intent or the settings screen and is 108 when empty; the bead count then resets
 * and a dialog appears. onCreate must bind the views before init() runs, and init() sets the
 * context and fade animation that counting and the dialogs depend on. Sessions are inserted
 * through SQDataSource from a save dialog and on back press, and an adaptive banner ad is shown
 * only while a network is available.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.SplashScreen;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Common.Utility;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Sqlite.SQDataSource;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.SimpleGestureFilter;

/**
 * Listens for gestures from its SimpleGestureFilter, which only swipes act on, and for animation
 * events, whose callbacks here are empty.
 */
public class BlinkActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener, Animation.AnimationListener {
    private static final String tag = BlinkActivity.class.getSimpleName();
    /**
     * Request code for the settings screen, matched again in onActivityResult to read the returned
     * bead target.
     */
    private static final int RESULT_SETTINGS = 111;
    ImageView beadImage, beadImage1, beadImage2, beadImage3, beadImage4, beadImage5, beadImage6, beadImage7, beadImage8;
    ImageButton refreshButton;
    TextView headerText, mantraText, countText, malaCountText, beadsText, totalCountText;
    LinearLayout rdLayout, mantraLayout, relLayout;
    RelativeLayout adViewLayout, adaptiveMainLayout;
    TextView adSpaceText;
    Animation blinkAnimation, fadeInAnimation;

    /**
     * Raw string values from intent extras or dialogs; malaBeadCount is the per-mala target as
     * text, and an empty value means the default of 108.
     */
    String malaName, malaCountValue, myCountValue, malaBeadCount, savedCountExtra, totalCountValue;
    /**
     * beadCount goes back to 0 at each completed mala, while totalBeadCount only resets through
     * the clear-counters dialog; the boxed values unbox for each increment.
     */
    Integer beadCount = 0, completedMalas = 0, totalBeadCount = 0;
    Context context;
    SQDataSource dataSource;
    private SimpleGestureFilter detector;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String eachBeadVibrate, completionVibrate, volumeKeyOption;
    /**
     * Filled by splitting comma-separated preference strings; in the banner config, index 0 is the
     * ad unit id and index 1 equal to "1" hides the banner.
     */
    String[] interstitialAdConfig = new String[0], adBannerConfig = new String[0];
    AdView adView;

    protected int primaryColor;
    protected int darkPrimaryColor;
    protected int accentColor;
    protected int accentColorAlt;

    protected int[] colorArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink);

        // The same "MyPref" file supplies the "vibrate" flag checked on every count and receives
        // the flag written when leaving the screen.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // getBoolean defaults to true, so a missing "vibrate" key is written as true, while a
        // stored false is left alone.
        if (prefs.getBoolean("vibrate", true)) {
            prefsEditor.putBoolean("vibrate", true);
            prefsEditor.commit();
        }

        // When offline, the ad containers are hidden and adView stays null, so the null checks in
        // onPause, onResume and onDestroy skip the ad.
        if (isOnline()) {
            loadAds();
        } else {
            adaptiveMainLayout = (RelativeLayout) findViewById(R.id.adaptiveMain);
            adSpaceText = (TextView) findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveMainLayout.setVisibility(View.GONE);
        }

        // Played on the count text after every counted bead.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        blinkAnimation.setAnimationListener(this);

        Resources resources = getResources();
        this.primaryColor = resources.getColor(R.color.colorPrimary);
        this.darkPrimaryColor = resources.getColor(R.color.colorPrimaryDark);
        this.accentColor = resources.getColor(R.color.colorAccent);
        this.accentColorAlt = resources.getColor(R.color.colorAccent);

        this.colorArray = new int[]{
                this.primaryColor,
                this.darkPrimaryColor,
                this.accentColor,
                this.accentColorAlt
        };

        // bindComponent must run first because init writes to the text views it looks up.
        bindComponent();
        init();
    }

    /**
     * Looks up every view the counter uses and routes taps: the mantra area opens the mantra
     * dialog and the large counter area counts a bead.
     */
    private void bindComponent() {
        rdLayout = (LinearLayout) findViewById(R.id.layrd);
        mantraLayout = (LinearLayout) findViewById(R.id.lay_mantra);
        relLayout = (LinearLayout) findViewById(R.id.rel);
        refreshButton = (ImageButton) findViewById(R.id.refreshbtn);

        beadImage = (ImageView) findViewById(R.id.imgmesg);
        beadImage1 = (ImageView) findViewById(R.id.imgmesg1);
        beadImage2 = (ImageView) findViewById(R.id.imgmesg2);
        beadImage3 = (ImageView) findViewById(R.id.imgmesg3);
        beadImage4 = (ImageView) findViewById(R.id.imgmesg4);
        beadImage5 = (ImageView) findViewById(R.id.imgmesg5);
        beadImage6 = (ImageView) findViewById(R.id.imgmesg6);
        beadImage7 = (ImageView) findViewById(R.id.imgmesg7);
        beadImage8 = (ImageView) findViewById(R.id.imgmesg8);

        headerText = (TextView) findViewById(R.id.textheader);
        mantraText = (TextView) findViewById(R.id.txt_mantra);
        countText = (TextView) findViewById(R.id.mycont);
        malaCountText = (TextView) findViewById(R.id.mymalacont);
        totalCountText = (TextView) findViewById(R.id.totalcont);
        beadsText = (TextView) findViewById(R.id.mymalacountbeads);
        mantraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlinkActivity.this.showMantraDialog();
            }
        });
        rdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlinkActivity.this.countMala();
            }
        });
    }

    /**
     * Runs on each tap of the counter area, a volume-down press or a downward swipe. It
     * relies on init() having set context and fadeInAnimation first.
     */
    private void countMala() {
        // Both settings are read again on each count, so a change made in SettingsScreen applies
        // to the next bead without reopening the screen.
        eachBeadVibrate = Utility.getSharedKey("chkboxeachbead", context);
        completionVibrate = Utility.getSharedKey("chkboxmalabead", context);
        // The 50 ms pulse for each bead follows the "vibrate" preference; the per-bead setting
        // read above is not consulted here.
        if (prefs.getBoolean("vibrate", true)) {
            ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(50);
        }
        // Both counters rise before the completion check, so the completing number is shown: with
        // a target of 108 and beadCount at 107, a tap shows 108, opens the dialog and resets to 0,
        // and the next tap shows 1.
        this.beadCount = this.beadCount + 1;
        this.totalBeadCount = this.totalBeadCount + 1;
        this.totalCountText.setText(this.totalBeadCount.toString());
        this.countText.setText(this.beadCount.toString());
        // No target set means the fixed 108-bead mala.
        if (TextUtils.isEmpty(this.malaBeadCount)) {
            if (this.beadCount == 108) {
                if (this.completionVibrate.equalsIgnoreCase("true")) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setMessage("Mala is completed.");
                builder.setPositiveButton("OK", new DefaultMalaCompletedListener());
                builder.show();
                this.beadCount = 0;
                this.completedMalas = this.completedMalas + 1;
            }
        } else {
            // The custom target is parsed on every tap and must be a decimal integer string; with
            // "27" the 27th bead completes the mala.
            if (this.beadCount == Integer.parseInt(this.malaBeadCount)) {
                if (this.completionVibrate.equalsIgnoreCase("true")) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setMessage("Mala is completed.");
                builder.setPositiveButton("OK", new CustomMalaCompletedListener());
                builder.show();
                this.beadCount = 0;
                this.completedMalas = this.completedMalas + 1;
            }
        }
        // Refreshed on every tap so the completed-mala count shows the increment made just above.
        this.malaCountText.setText(this.completedMalas.toString());
        // All nine bead images share one Animation instance, so they fade in together.
        this.beadImage.setVisibility(View.VISIBLE);
        this.beadImage.startAnimation(this.fadeInAnimation);
        this.beadImage1.startAnimation(this.fadeInAnimation);
        this.beadImage2.startAnimation(this.fadeInAnimation);
        this.beadImage3.startAnimation(this.fadeInAnimation);
        this.beadImage4.startAnimation(this.fadeInAnimation);
        this.beadImage5.startAnimation(this.fadeInAnimation);
        this.beadImage6.startAnimation(this.fadeInAnimation);
        this.beadImage7.startAnimation(this.fadeInAnimation);
        this.beadImage8.startAnimation(this.fadeInAnimation);
        this.countText.startAnimation(this.blinkAnimation);
    }

    /**
     * Measures the banner container in pixels, falling back to the full screen width when the
     * container has not been laid out yet and reports 0, then converts to dp; for example 1080 px
     * at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = this.adViewLayout.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Draws a drawable resource into a new ARGB bitmap of its intrinsic size; on API levels below
     * 21 the drawable is wrapped and mutated first, and Bitmap.createBitmap throws if the
     * intrinsic width or height is not positive.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Restores a session from intent extras and sets up the state that counting and the dialogs
     * share.
     */
    private void init() {
        this.context = this;
        Intent intent = getIntent();
        // Count extras must be decimal integer strings, since Integer.parseInt below throws
        // NumberFormatException on anything else.
        if (intent.getExtras() != null) {
            this.malaName = intent.getExtras().getString("MalaName");
            this.savedCountExtra = intent.getExtras().getString("malacount");
            this.malaCountValue = intent.getExtras().getString("MalaCount");
            this.myCountValue = intent.getExtras().getString("MalaMyConut");
            this.totalCountValue = intent.getExtras().getString("MalaTotalCount");
            this.malaBeadCount = intent.getExtras().getString("MalaBeads");
        }
        if (!TextUtils.isEmpty(this.malaName)) {
            this.headerText.setText(this.malaName);
        }
        if (!TextUtils.isEmpty(this.malaCountValue)) {
            // The "Count : " label is replaced a few lines below, where countText is set to the
            // bare number.
            this.countText.setText("Count : " + this.malaCountValue);
            this.beadCount = Integer.parseInt(this.malaCountValue);
        }
        if (!TextUtils.isEmpty(this.myCountValue)) {
            this.malaCountText.setText(this.myCountValue);
            this.completedMalas = Integer.parseInt(this.myCountValue);
        }
        if (!TextUtils.isEmpty(this.totalCountValue)) {
            this.totalCountText.setText(this.totalCountValue);
            this.totalBeadCount = Integer.parseInt(this.totalCountValue);
        }
        if (!TextUtils.isEmpty(this.malaBeadCount)) {
            this.beadsText.setText(this.malaBeadCount);
        }

        // Loaded here instead of onCreate; countMala starts this animation on every tap, so it
        // must exist before the first count.
        this.fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        this.fadeInAnimation.setAnimationListener(this);
        // The detector is fed from dispatchTouchEvent and reports back through onSwipe and
        // onDoubleTap.
        this.detector = new SimpleGestureFilter(this, this);
        // Shows 0 for both counters when no extras were passed, since the fields start at 0.
        this.countText.setText(this.beadCount.toString());
        this.malaCountText.setText(this.completedMalas.toString());
        // The refresh button asks for confirmation before clearing all counters.
        this.refreshButton.setOnClickListener(new ClearCountersClickListener());
    }

    /**
     * Reads the ad settings from preferences, places a new AdView in the banner container and
     * either hides the banner area or starts loading it.
     */
    private void loadAds() {

        String adInterConfig = prefs.getString("Admob_Int_05", "ca-app-pub-0000000000000000/0000000000,0,60000");
        String adBanConfig = prefs.getString("Admob_Ban_05", "ca-app-pub-0000000000000000/0000000000,0");

        // A stored value such as "id,0" splits into two entries; only the flag in the second entry
        // decides whether the banner loads.
        interstitialAdConfig = adInterConfig.split(",");
        adBannerConfig = adBanConfig.split(",");

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(adBannerConfig[0]);

        adaptiveMainLayout = (RelativeLayout) findViewById(R.id.adaptiveMain);
        adSpaceText = (TextView) findViewById(R.id.adSpace);
        adViewLayout = (RelativeLayout) findViewById(R.id.adView);
        // Clears the container first so it holds only the AdView created here.
        adViewLayout.removeAllViews();
        adViewLayout.addView(adView);

        if (adBannerConfig[1].equals("1")) {
            adSpaceText.setVisibility(View.GONE);
            adViewLayout.setVisibility(View.GONE);
            adaptiveMainLayout.setVisibility(View.GONE);
        } else {
            loadBanner();
            // A failed load hides all three banner containers; a loaded ad hides the placeholder
            // text and shows the ad container.
            adView.setAdListener(new AdListener() {
                public void onAdClicked() {
                    super.onAdClicked();
                }

                public void onAdClosed() {
                    super.onAdClosed();
                }

                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adSpaceText.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.GONE);
                    adaptiveMainLayout.setVisibility(View.GONE);
                }

                public void onAdImpression() {
                    super.onAdImpression();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    adSpaceText.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.VISIBLE);
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }

            });
        }
    }

    /**
     * Builds a plain request and sizes the banner to the current width before loading, because the
     * ad size has to be set before loadAd is called.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    /**
     * Closes the clear-counters dialog without changing any counter.
     */
    class DismissDialogListener implements DialogInterface.OnClickListener {
        DismissDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    /**
     * Zeroes all three counters and refreshes their text; this clears only in-memory state, and no
     * stored session row is changed.
     */
    class ClearCountersConfirmListener implements DialogInterface.OnClickListener {
        ClearCountersConfirmListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            BlinkActivity.this.beadCount = 0;
            BlinkActivity.this.completedMalas = 0;
            BlinkActivity.this.totalBeadCount = 0;
            BlinkActivity.this.totalCountText.setText(BlinkActivity.this.totalBeadCount.toString());
            BlinkActivity.this.countText.setText(BlinkActivity.this.beadCount.toString());
            BlinkActivity.this.malaCountText.setText(BlinkActivity.this.completedMalas.toString());
        }
    }

    /**
     * Asks for confirmation before the counters are reset.
     */
    class ClearCountersClickListener implements View.OnClickListener {
        ClearCountersClickListener() {
        }

        @Override
        public void onClick(final View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BlinkActivity.this.context);
            builder.setMessage("Are you sure to clear counters?");
            builder.setPositiveButton("Ok", new ClearCountersConfirmListener())
                    .setNegativeButton("Cancel", new DismissDialogListener());
            builder.show();
        }
    }

    /**
     * Only closes the dialog, because countMala has already reset the bead count and added the
     * mala before showing it.
     */
    class DefaultMalaCompletedListener implements DialogInterface.OnClickListener {
        DefaultMalaCompletedListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    /**
     * Same as the default case: the counter update happens in countMala before the dialog appears.
     */
    class CustomMalaCompletedListener implements DialogInterface.OnClickListener {
        CustomMalaCompletedListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    /**
     * Used as the negative button of the save and mantra dialogs; cancel() closes the dialog
     * without applying any input.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener {
        CancelDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    /**
     * Opens a web page in an external app after the user says yes; any exception from
     * startActivity, such as no app handling the intent, is caught and printed.
     */
    public void PlayQuiz(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to play quiz and win coins?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://1002.win.qureka.com"));
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The settings screen returns the bead target, which onActivityResult reads under
     * RESULT_SETTINGS.
     */
    public void SettingsClick(View view) {
        startActivityForResult(new Intent(this, SettingsScreen.class), RESULT_SETTINGS);
    }

    /**
     * Takes over both volume keys so they never change the volume on this screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Volume up is consumed without counting
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Counting only on ACTION_DOWN keeps one press from counting twice; held keys send
                // repeated ACTION_DOWN events, so holding volume-down keeps counting.
                if (action == KeyEvent.ACTION_DOWN) {
                    volumeKeyOption = Utility.getSharedKey("volumekey", context);
                    // Counting by volume key is on only when the "volumekey" setting is "true";
                    // otherwise a message points the user to settings.
                    if (volumeKeyOption.equalsIgnoreCase("true")) {
                        countMala();
                    } else {
                        Utility.showMessage(context, "Please select volume key option from settings.");
                    }
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every touch first, and normal dispatch still follows, so taps
        // and clicks keep working alongside swipes.
        this.detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and super is called only for OK results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SETTINGS:
                    // An empty result shows 108 but leaves malaBeadCount empty, so countMala keeps
                    // using the default 108 branch.
                    malaBeadCount = data.getExtras().getString("prayerbeads");
                    Log.i(tag, "get beads..." + malaBeadCount);
                    if (!TextUtils.isEmpty(malaBeadCount)) {
                        beadsText.setText(malaBeadCount);
                    } else {
                        beadsText.setText("108");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It saves the session, opens SplashScreen and closes this
        // screen.
        saveSessionAndGoHome();
        finish();
    }

    /**
     * Releases the banner and drops the view references before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDoubleTap() {
    }

    /**
     * Pauses and resumes the banner together with the activity.
     */
    @Override
    public void onPause() {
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
    }

    @Override
    public void onSwipe(int direction) {
        // Only a downward swipe counts a bead. Every other swipe is ignored.
        if (direction != SimpleGestureFilter.SWIPE_DOWN) {
            return;
        }
        countMala();
    }

    /**
     * Opens the dialog that saves the current counters under a name the user types in.
     */
    public void savebtnClick(View v) {
        showDialog();
    }

    /**
     * Asks for a session name and inserts the current counters as a new row.
     */
    public void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.setTitle("सहेजें माला");
        alertDialog.setCancelable(true);
        View dialogView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.prayersavename, null);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.edtprayername);
        // setCancelable(false) replaces the true set above, so only the buttons close this dialog.
        alertDialog.setCancelable(false).setPositiveButton("सहेजें", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With an empty name only a toast is shown; the dialog still closes on the button
                // press and nothing is saved.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(BlinkActivity.this.getApplicationContext(), "कृपया नाम दर्ज करें", Toast.LENGTH_LONG).show();
                    return;
                }
                malaName = nameInput.getText().toString();
                if (!TextUtils.isEmpty(malaName)) {
                    headerText.setText(malaName);
                }
                // Stores the default target of 108 in place of an empty one, and keeps it in the
                // field for later counts.
                if (TextUtils.isEmpty(malaBeadCount)) {
                    malaBeadCount = "108";
                }

                // Opens a new data source for each save and closes it right after the single
                // insert.
                dataSource = new SQDataSource(context);
                dataSource.open();
                dataSource.createMala(
                        malaName,
                        beadCount.toString(),
                        completedMalas.toString(),
                        totalBeadCount.toString(),
                        malaBeadCount);
                dataSource.close();
            }
        }).setNegativeButton("रद्द करना", new CancelDialogListener());
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Asks for mantra text and shows it above the counter.
     */
    public void showMantraDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
        dialog.setTitle("Enter Mantra");
        dialog.setCancelable(true);
        View dialogView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.mantra_prayersavename, null);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.edtprayername);
        dialog.setCancelable(false).setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The mantra text is stored in malaName, the same field the save dialog and
                // saveSessionAndGoHome() overwrite with a session name.
                BlinkActivity.this.malaName = nameInput.getText().toString();
                mantraText.setText(malaName);
            }
        }).setNegativeButton("Cancel", new CancelDialogListener());
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Writes false to the "isYadaPlay" preference, saves the current counters under an automatic
     * name made of "Mala" and the current epoch milliseconds, then opens SplashScreen.
     */
    public void saveSessionAndGoHome() {
        prefsEditor.putBoolean("isYadaPlay", false);
        prefsEditor.commit();
        malaName = "Mala" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(malaName)) {
            headerText.setText(malaName);
        }
        // As in the save dialog, an empty target is saved as 108.
        if (TextUtils.isEmpty(malaBeadCount)) {
            malaBeadCount = "108";
        }

        dataSource = new SQDataSource(context);
        dataSource.open();
        dataSource.createMala(
                malaName,
                beadCount.toString(),
                completedMalas.toString(),
                totalBeadCount.toString(),
                malaBeadCount);
        dataSource.close();
        // Starting SplashScreen does not close this screen; onBackPressed calls finish()
        // afterwards.
        startActivity(new Intent(this, SplashScreen.class));
    }
}
