/*
 * Shows a scrollable list of mantras and, when the device is online, an adaptive banner ad.
 * onCreate reads the shared preferences and checks connectivity. It then either calls loadAds,
 * which builds the AdView, sizes it through loadBanner and getAdSize and reacts to load results,
 * or it hides the ad area. Next it fills the RecyclerView from the static arrays in MantraUtils
 * and sizes the top bar from the screen height. The banner follows the lifecycle through onPause,
 * onResume and onDestroy, which all check adView for null because it stays null when the device
 * was offline at start.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.SplashScreen;

public class MantraActivity extends Activity{
    RecyclerView recyclerView;
    MantraListAdapter adapter;
    ImageView backButton;
    RelativeLayout topBar;
    AdView adView;
    RelativeLayout adaptiveLayout, adViewContainer;
    TextView adSpaceText;
    /**
     * Comma-separated fields of the interstitial setting, filled in loadAds; the array is empty
     * until then.
     */
    String[] interstitialParams = new String[0];
    /**
     * Banner setting split on commas: index 0 is the ad unit ID given to the AdView, and index 1
     * equal to "1" hides the ad area instead of loading.
     */
    String[] bannerParams = new String[0];
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing by the screen density turns pixels into dp: 1080 px at density 2.75 gives 392
        // dp.
        float density = outMetrics.density;
        // The container has no width until it is laid out, and loadAds runs from onCreate before
        // layout, so the screen width is normally used instead.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    private void loadAds(){
        // Settings are read by fixed keys with built-in fallbacks; the banner fallback splits into
        // two fields, so bannerParams[1] exists for it.
        String intAdFromPrefs = prefs.getString("Admob_Int_01","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0,60000");
        String bannerAdFromPrefs = prefs.getString("Admob_Ban_01","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0");
        interstitialParams = intAdFromPrefs.split(",");
        bannerParams = bannerAdFromPrefs.split(",");
        // The AdView is created in code with the application context and replaces whatever views
        // the container held.
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(bannerParams[0]);

        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        adViewContainer.removeAllViews(); adViewContainer.addView(adView);

        // With the flag set to "1", the label, container and outer layout are hidden and no
        // request or listener is set up.
        if(bannerParams[1].equals("1")){
            adSpaceText.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        } else{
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
                    // A failed request hides the whole ad area, the same as the disabled case.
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
                    // On success only the placeholder text is hidden and the container shown; the
                    // outer layout stays visible.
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

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Asks for confirmation before opening a fixed web address with ACTION_VIEW; if no app can
     * handle it, startActivity throws and the exception is only printed.
     */
    public void PlayQuiz(View view){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to play quiz and win coins?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://1002.win.qureka.com"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
     public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the first test
        // catches that; a network that is still connecting also counts as online.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();

    }

    @Override
    public void onBackPressed() {
        // Back opens the splash screen with a slide transition instead of calling super, so the
        // default back handling does not run here.
        startActivity(new Intent(MantraActivity.this,SplashScreen.class));
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_mantra);

        // Preferences must be ready before loadAds, which takes its ad settings from them.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if(isOnline()){
            loadAds();
        } else{
            // Offline, the views are looked up only to hide the label and outer layout; adView
            // stays null, which the lifecycle methods check.
            adaptiveLayout = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }

        backButton = findViewById(R.id.back);
        topBar = findViewById(R.id.topBar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new MantraListAdapter(this, MantraUtils.engMantraList,MantraUtils.hinMantraList,MantraUtils.mantraImg);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must run after topBar is found above, or it would use a null view.
        setLayout();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed; clearing adView makes any later pause or resume call skip it.
        if (adView != null) {
            adView.destroy();
            adView=null;
            adViewContainer=null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses, and it is resumed only after the
        // activity resumes.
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

    public void setLayout(){
        // Width times 1080/1080 is the full screen width; height is 120/1920 of the screen height
        // in integer math, for example 2400 * 120 / 1920 = 150 px.
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1080 / 1080,getResources().getDisplayMetrics().heightPixels*120 / 1920);
        topBar.setLayoutParams(topBarParams);
    }
}
