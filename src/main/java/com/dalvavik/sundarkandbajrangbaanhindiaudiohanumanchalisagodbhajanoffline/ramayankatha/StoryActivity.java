/*
 * Displays one story from the static MainActivity.titles and MainActivity.stories arrays, and lets
 * the user step to neighbouring stories, resize the text, auto-scroll and share it. When the
 * device is online at start, onCreate calls loadAds, which reads comma-split ad settings from
 * SharedPreferences, loads a banner and an interstitial, and starts a timer that sets
 * Utils.isStoryAdDue once Utils.adTime has passed. onBackPressed consumes that flag: it shows the
 * interstitial if one is loaded, or otherwise starts MainActivity directly. The ad's dismiss or
 * failure callback then starts MainActivity with the same file_name and sub_title extras. The
 * banner follows the activity's pause, resume and destroy calls.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah.Utility;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.Utils;

/**
 * Implements OnClickListener so one onClick switch serves the prev, next, zoom and play controls
 * registered in onCreate, while the back and share icons use their own anonymous listeners.
 */
public class StoryActivity extends Activity implements View.OnClickListener {
    /**
     * adViewContainer holds the banner AdView, and its width sizes the banner. adaptiveContainer
     * and adSpaceView are hidden whenever no banner will show.
     */
    RelativeLayout adViewContainer, prevButton, nextButton, zoomInButton, zoomOutButton, adaptiveContainer;
    TextView adSpaceView, titleView;
    ImageView shareButton, backButton;
    public LinearLayout outerLayout;
    ScrollView scrollView;
    ToggleButton playToggle;
    AdView bannerAdView;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so each loaded ad is offered at most once.
     */
    InterstitialAd interstitialAd;
    private TextView story;

    /**
     * textSize is the value passed to setTextSize, which treats it as sp by default. It starts at
     * 20 and moves in steps of 2 between 14 and 50. currentIndex indexes both MainActivity.titles
     * and MainActivity.stories.
     */
    int textSize = 20, currentIndex;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Each config is a comma-split preference string: element 0 is the ad unit id, element 1 is a
     * flag, and for the interstitial element 2 is the interval in milliseconds. They start empty,
     * so they must not be indexed before loadAds fills them.
     */
    String[] interstitialAdConfig = new String[0], bannerAdConfig = new String[0], fallbackAdConfig = new String[0], spareConfig = new String[0];
    /**
     * Set only by loadAds, which onCreate runs only when the device is online at start.
     * onBackPressed checks it before indexing interstitialAdConfig.
     */
    boolean adsLoaded = false;
    /**
     * Static, so it is shared by every instance of this activity; each loadAds call replaces it
     * with a newly started timer.
     */
    public static CountDownTimer timer;

    private AdSize getAdSize() {
        // Use the container width, or the screen width if the container is not laid out yet.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth returns 0 until the container has been laid out, which is the case when
        // onCreate calls loadAds.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size call takes a width in dp. For example, a 1080 px wide screen at
        // density 2.75 gives (int) 392.7 = 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAds() {
        // The defaults apply when the preference keys are absent: the interstitial is enabled with
        // a 60000 ms interval, and the banner is enabled because its flag is not "1".
        adsLoaded = true;
        String interstitialAdIds = preferences.getString("Admob_Int_03", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0,60000"),
                bannerAdIds = preferences.getString("Admob_Ban_03", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0");

        interstitialAdConfig = interstitialAdIds.split(",");
        bannerAdConfig = bannerAdIds.split(",");

        // Flag "0" enables the interstitial. Any other value skips the load and leaves
        // interstitialAd null.
        if (interstitialAdConfig[1].equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is asynchronous, so onBackPressed may run before it completes and then
            // finds interstitialAd still null.
            InterstitialAd.load(this, interstitialAdConfig[0], adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // The interstitialAd reference stays null until an ad is loaded.
                            interstitialAd = ad;

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Drop the shown ad and go back to the story list.
                                    interstitialAd = null;
                                    // Passes the current static MainActivity.fileName and subTitle
                                    // as extras, the same pair that every return path in this
                                    // class sends.
                                    Intent i = new Intent(StoryActivity.this, MainActivity.class);
                                    i.putExtra("file_name", MainActivity.fileName);
                                    i.putExtra("sub_title", MainActivity.subTitle);
                                    startActivity(i);
                                    Log.d("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Clears the reference so this ad is not offered again, and
                                    // goes back to the story list as a dismissed ad does.
                                    interstitialAd = null;
                                    Intent i = new Intent(StoryActivity.this, MainActivity.class);
                                    i.putExtra("file_name", MainActivity.fileName);
                                    i.putExtra("sub_title", MainActivity.subTitle);
                                    startActivity(i);
                                    Log.d("TAG", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Leaves interstitialAd null, so onBackPressed falls back to opening
                            // MainActivity directly.
                            interstitialAd = null;
                        }
                    });
        }

        // Built with the application context and added in code. Its ad unit id is set here, before
        // loadBanner calls loadAd.
        bannerAdView = new AdView(this.getApplicationContext());
        bannerAdView.setAdUnitId(bannerAdConfig[0]);

        adaptiveContainer = findViewById(R.id.adaptiveMain);
        adSpaceView = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        // removeAllViews keeps exactly one AdView in the container if loadAds runs again on the
        // same layout.
        adViewContainer.removeAllViews();
        adViewContainer.addView(bannerAdView);

        // Flag "1" disables the banner and hides all three ad views, and any other value loads it.
        // The AdView has already been added to the container in both cases.
        if (bannerAdConfig[1].equals("1")) {
            adSpaceView.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveContainer.setVisibility(View.GONE);
        } else {
            // Results arrive later on the main thread, so a listener attached right after the load
            // request still receives them.
            loadBanner();
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // A failed banner collapses the whole ad area rather than leaving an empty
                    // slot.
                    adSpaceView.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // adSpaceView is hidden only once a banner is ready, so it fills the slot
                    // while the banner loads.
                    adSpaceView.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }

        // When the flag is "0", element 2 must be present and parse as a long, or this line
        // throws. With the default "60000", Utils.adTime becomes 60000 ms. Otherwise Utils.adTime
        // keeps whatever value it already held.
        if (interstitialAdConfig[1].equals("0")) {
            Utils.adTime = Long.parseLong(interstitialAdConfig[2]);
        }

        if (fallbackAdConfig.length > 2 && fallbackAdConfig[1].equals("0")) {
            Utils.adTime = Long.parseLong(fallbackAdConfig[2]);
        }

        // After Utils.adTime elapses, this sets Utils.isStoryAdDue, which onBackPressed consumes.
        timer = new CountDownTimer(Utils.adTime, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // onFinish fires once. The flag stays set until onBackPressed clears it, and nothing
            // restarts the countdown until loadAds runs again.
            public void onFinish() {
                Utils.isStoryAdDue = true;
            }

        }.start();
    }

    /**
     * Needs bannerAdView and adViewContainer to be set already, so it is only called from loadAds
     * after both exist.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        // The size is set on the AdView before loadAd is called, so the request is made at that
        // size.
        AdSize adSize = getAdSize();

        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Asks for confirmation before leaving the app for a fixed web address. The View parameter
     * matches the signature of a layout onClick handler.
     */
    public void PlayQuiz(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage("Are you sure want to play quiz and win coins?");

        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // ACTION_VIEW hands the address to whatever app handles it. If none can,
                    // startActivity throws, and the exception is only printed.
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://1002.win.qureka.com"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // if decline button is clicked, close the dialog
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show(); //show the dialog
    }

    public boolean isOnline() {

        // A network that is still connecting counts as online. The method returns false when there
        // is no active network.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Every path except a shown interstitial starts MainActivity here, and the shown-ad path
     * leaves that to the ad's dismiss or failure callback. super.onBackPressed then finishes this
     * activity in all cases.
     */
    @Override
    public void onBackPressed() {

        // When offline, the ad check is skipped entirely, even if an ad was loaded earlier.
        if (isOnline()) {
            if (adsLoaded) {
                if (interstitialAdConfig[1].equals("0")) {
                    // Utils.isStoryAdDue is reset before the show attempt, so one elapsed interval
                    // allows at most one show. If no ad is loaded, the window is still used up and
                    // the user goes straight to the list.
                    if (Utils.isStoryAdDue) {
                        Utils.isStoryAdDue = false;
                        if (interstitialAd != null) {
                            // MainActivity is opened later from the FullScreenContentCallback set
                            // in loadAds, not here.
                            interstitialAd.show(this);
                        } else {
                            Intent i = new Intent(this, MainActivity.class);
                            i.putExtra("file_name", MainActivity.fileName);
                            i.putExtra("sub_title", MainActivity.subTitle);
                            startActivity(i);
                        }
                    } else {
                        // The interval has not elapsed yet, so the user goes back without an ad.
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("file_name", MainActivity.fileName);
                        i.putExtra("sub_title", MainActivity.subTitle);
                        startActivity(i);
                    }
                } else {
                    // The interstitial is disabled by its flag.
                    Intent i = new Intent(this, MainActivity.class);
                    i.putExtra("file_name", MainActivity.fileName);
                    i.putExtra("sub_title", MainActivity.subTitle);
                    startActivity(i);
                }
            } else {
                // Ads were never loaded because the device was offline during onCreate.
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("file_name", MainActivity.fileName);
                i.putExtra("sub_title", MainActivity.subTitle);
                startActivity(i);
            }
        }
        else {
            // The device is offline now, whatever its state was at start.
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("file_name", MainActivity.fileName);
            i.putExtra("sub_title", MainActivity.subTitle);
            startActivity(i);
        }

        // Runs after startActivity in each branch, and right after show() returns on the ad path.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // All five controls reach this switch. Ids that match no case fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.prev:
                // Keeps currentIndex at 0 or above. MainActivity.titles must have at least as many
                // entries as MainActivity.stories.
                if (currentIndex > 0) {
                    // Changing story also stops auto-scrolling, unchecks the toggle and restores
                    // the play icon, so the next tap on play starts the new story from the top.
                    currentIndex--;
                    titleView.setText(MainActivity.titles[currentIndex]);
                    story.setText(MainActivity.stories[currentIndex]);
                    Utility.stopAutoScrolling();
                    playToggle.setBackgroundResource(R.drawable.ic_play);
                    playToggle.setChecked(false);
                    scrollView.scrollTo(0, 0);

                }
                break;

            case R.id.next:
                // The upper bound is stories.length - 1, so with 10 stories index 9 is the last
                // one reached.
                if (currentIndex < (MainActivity.stories.length - 1)) {
                    currentIndex++;
                    titleView.setText(MainActivity.titles[currentIndex]);
                    story.setText(MainActivity.stories[currentIndex]);
                    // The same reset as in the prev branch, except that the scroll to the top
                    // happens before auto-scrolling stops.
                    scrollView.scrollTo(0, 0);
                    Utility.stopAutoScrolling();
                    playToggle.setBackgroundResource(R.drawable.ic_play);
                    playToggle.setChecked(false);
                }
                break;

            case R.id.zoomIn:
                // R.id.zoomIn shrinks the text: 20 → 18 → 16 → 14, and then it stays at 14.
                // textSize only ever changes by 2 from an even start, so it lands on 14 exactly.
                if (textSize == 14) {
                    story.setTextSize(textSize);
                } else {
                    story.setTextSize(textSize -= 2);
                }
                break;
            case R.id.zoomOut:
                // R.id.zoomOut grows the text by 2 while it is below 50, so 48 → 50 is the last
                // step and 50 is the ceiling.
                if (textSize < 50) {
                    story.setTextSize(textSize += 2);
                }
                break;

            case R.id.play:
                try {
                    // ToggleButton flips its checked state before the click listener runs, so
                    // "checked" here means the user has just turned playback on.
                    if (playToggle.isChecked()) {
                        playToggle.setBackgroundResource(R.drawable.ic_pause);
                        Utility.startAutoScrolling(this, scrollView);
                    } else {
                        Utility.stopAutoScrolling();
                        playToggle.setBackgroundResource(R.drawable.ic_play);
                    }
                } catch (Exception e) {
                    // A failure while starting or stopping the scroll is only printed. The
                    // toggle's checked state is not reverted.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series);
        // Mode 0 is MODE_PRIVATE. These preferences hold the ad config strings that loadAds reads.
        preferences = getSharedPreferences("MyPref", 0);
        preferencesEditor = preferences.edit();

        // Connectivity is checked only here, so coming online later does not load ads in this
        // instance.
        if (isOnline()) {
            loadAds();
        } else {
            // When offline, adViewContainer is not looked up and bannerAdView stays null, so
            // onPause, onResume and onDestroy skip the banner.
            adaptiveContainer = findViewById(R.id.adaptiveMain);
            adSpaceView = findViewById(R.id.adSpace);
            adSpaceView.setVisibility(View.GONE);
            adaptiveContainer.setVisibility(View.GONE);
        }

        scrollView = findViewById(R.id.scrollView);
        outerLayout = findViewById(R.id.vertical_outer_layout_id);
        // Runs on every layout pass of the outer layout, so Utility.getScrollMaxAmount is repeated
        // whenever that layout changes.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Utility.getScrollMaxAmount(outerLayout);
            }
        });
        story = findViewById(R.id.story);
        titleView = findViewById(R.id.txtTitle);

        // Must be a valid index into both story arrays. With no extra, the first story opens.
        currentIndex = getIntent().getIntExtra("storyPos", 0);
        story.setVerticalScrollBarEnabled(true);
        story.setMovementMethod(new ScrollingMovementMethod());

        // Title and text for the same index come from the static arrays in MainActivity, which
        // must be filled before this activity starts.
        titleView.setText(MainActivity.titles[currentIndex]);
        story.setText(MainActivity.stories[currentIndex]);

        //PLAY BUTTON ACTION
        playToggle = findViewById(R.id.play);

        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        zoomInButton = findViewById(R.id.zoomIn);
        zoomOutButton = findViewById(R.id.zoomOut);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        playToggle.setOnClickListener(this);

        //BACK BUTTON ACTION
        backButton = findViewById(R.id.ivBack);
        shareButton = findViewById(R.id.action_sharestory);

        // The back icon goes through onBackPressed, so it gets the same interstitial handling as
        // the system back button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Sharing Button action
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing first stops auto-scrolling and resets the toggle, as changing story
                // does.
                Utility.stopAutoScrolling();
                playToggle.setBackgroundResource(R.drawable.ic_play);
                playToggle.setChecked(false);
                String shareText = "";
                // Long texts are cut before sharing. Above 1200 characters the first 1200 are
                // kept, from 801 to 1200 the first 800, and 800 or fewer are sent whole. A
                // 1000-character story shares its first 800 characters followed by a fixed suffix.
                // The trimmed title is joined to the text with no separator, and every branch ends
                // with a fixed message and a store address built from getPackageName().
                if (story.getText().toString().length() > 1200)
                    shareText = titleView.getText().toString().trim() + story.getText().toString().substring(0, 1200) + " *...\u0905\u0927\u093f\u0915 \u092a\u0922\u093c\u0947\u0902*" +
                    "\n\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930\ud83d\ude4f\ud83d\udea9\ud83d\uded5\ud83d\udcff, \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u0927\u093e\u0930\u094d\u092e\u093f\u0915 \u090d\u092a \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940 \u0939\u0928\u0941\u092e\u093e\u0928\u091c\u0940 \u0915\u093e \u092e\u0902\u0926\u093f\u0930 \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964  \u0936\u094d\u0930\u0940 \u0939\u0928\u0941\u092e\u093e\u0928\u091c\u0940 \u092d\u0917\u0935\u093e\u0928 \u0915\u0940 \u092a\u0942\u091c\u093e \u0906\u0930\u0924\u0940, \u092d\u091c\u0928 \u0938\u0941\u0928\u093f\u092f\u0947,\u0906\u092a\u0915\u093e \u092e\u0902\u0926\u093f\u0930, \u0905\u092c \u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902\u0964 \u0906\u092a\u092d\u0940 \u0905\u092d\u0940 \u0907\u0938 \u090d\u092a \u0915\u094b \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0940\u091c\u093f\u092f\u0947\u0964*" +
                    "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                else if (story.getText().toString().length() > 800)
                    shareText = titleView.getText().toString().trim() + story.getText().toString().substring(0, 800) + " *...\u0905\u0927\u093f\u0915 \u092a\u0922\u093c\u0947\u0902*" +
                    "\n\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930\ud83d\ude4f\ud83d\udea9\ud83d\uded5\ud83d\udcff, \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u0927\u093e\u0930\u094d\u092e\u093f\u0915 \u090d\u092a \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940 \u0939\u0928\u0941\u092e\u093e\u0928\u091c\u0940 \u0915\u093e \u092e\u0902\u0926\u093f\u0930 \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964  \u0936\u094d\u0930\u0940 \u0939\u0928\u0941\u092e\u093e\u0928\u091c\u0940 \u092d\u0917\u0935\u093e\u0928 \u0915\u0940 \u092a\u0942\u091c\u093e \u0906\u0930\u0924\u0940, \u092d\u091c\u0928 \u0938\u0941\u0928\u093f\u092f\u0947,\u0906\u092a\u0915\u093e \u092e\u0902\u0926\u093f\u0930, \u0905\u092c \u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902\u0964 \u0906\u092a\u092d\u0940 \u0905\u092d\u0940 \u0907\u0938 \u090d\u092a \u0915\u094b \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0940\u091c\u093f\u092f\u0947\u0964*" +
                    "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                else
                    shareText = titleView.getText().toString().trim() + story.getText().toString() +
                    "\n\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930\ud83d\ude4f\ud83d\udea9\ud83d\uded5\ud83d\udcff, \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u0927\u093e\u0930\u094d\u092e\u093f\u0915 \u090d\u092a \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940 \u0939\u0928\u0941\u092e\u093e\u0928\u091c\u0940 \u0915\u093e \u092e\u0902\u0926\u093f\u0930 \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964  \u0936\u094d\u0930\u0940 \u0939\u0928\u0941\u092e\u093e\u0928\u091c\u0940 \u092d\u0917\u0935\u093e\u0928 \u0915\u0940 \u092a\u0942\u091c\u093e \u0906\u0930\u0924\u0940, \u092d\u091c\u0928 \u0938\u0941\u0928\u093f\u092f\u0947,\u0906\u092a\u0915\u093e \u092e\u0902\u0926\u093f\u0930, \u0905\u092c \u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902\u0964 \u0906\u092a\u092d\u0940 \u0905\u092d\u0940 \u0907\u0938 \u090d\u092a \u0915\u094b \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0940\u091c\u093f\u092f\u0947\u0964*" +
                            "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

                // createChooser lets the user pick the receiving app each time instead of a
                // default being used.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sharingIntent, "Share text"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner, cancels the interstitial timer and drops the ad references so they
        // are not held after the activity is gone.
        if (timer != null) {
            // Cancelling stops onFinish from setting Utils.isStoryAdDue after this activity is
            // gone.
            timer.cancel();
        }
        if (bannerAdView != null) {
            // destroy releases the banner's resources before the references are cleared.
            bannerAdView.destroy();
            bannerAdView = null;
            adViewContainer = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground. It is null when the
        // activity started offline.
        if (bannerAdView != null)
            bannerAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed after super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        if (bannerAdView != null)
            bannerAdView.resume();
    }
}
