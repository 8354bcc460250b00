/*
 * Shows the user's favourite items as a searchable list, with an optional banner ad. Favourites
 * come from the "MyPref" preferences: when "isfav" is true, the string set "yourKey" holds indices
 * into the parallel images, hindiTitles and titles arrays, and onCreate turns each index into a
 * row for List_Adapter. The search field lowercases its text and hands it to the adapter's filter.
 * With no favourites, an add prompt that opens ListSong is shown instead. Back leads to
 * SplashScreen, and destroying the activity tells NotificationService to stop its foreground
 * state.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.SplashScreen;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class Fav_ListSong extends Activity {
    EditText searchEdit;
    private ListView listView;
    List_Adapter favAdapter;
    ImageView backButton, searchButton, closeButton, favButton;
    RelativeLayout adViewContainer, adaptiveMainLayout, topBar;
    RelativeLayout relEditBar, relEdit;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Filled in loadAds by splitting the comma-separated ad configs; empty until then.
     */
    String[] adIntParts = new String[0];
    String[] adBanParts = new String[0];
    LinearLayout addFavLayout;
    TextView titleText, adSpaceText;
    /**
     * Stays null when the device is offline at creation, which is why onPause, onResume and
     * onDestroy check it first.
     */
    AdView adView;

    /**
     * images, hindiTitles and titles are parallel and indexed by the stored favourite number, so
     * they must keep the same length and order, and stored values must be 0..3.
     */
    static int[] images = {R.drawable.wall01, R.drawable.wall02, R.drawable.wall03,
            R.drawable.wall04
    };

    static String hindiTitles[] = {"श्री हनुमान चालीसा  ", "श्री हनुमान आरती",
            "श्री सुन्दर काण्ड ", " श्री बजरंग बाण "
    };

    static String titles[] = {"Shri Hanuman Chalisa", "Shri Hanuman Aarti", "Shri Sunderkand",
            "Shri Bajrangban"
    };

    /**
     * Row lists built in onCreate and handed to List_Adapter. They share indices, so entry i of
     * each list belongs to the same row.
     */
    private ArrayList<String> rowTitles = new ArrayList<String>();
    private ArrayList<String> rowHindiTitles = new ArrayList<String>();
    private ArrayList<Integer> rowImages = new ArrayList<Integer>();
    private ArrayList<String> favourites = new ArrayList<String>();
    private ArrayList<String> rowPositions = new ArrayList<String>();

    /**
     * Adaptive banners take a width in dp, which is pixels divided by density; for example, 1080
     * px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = 0;
        // The container reports width 0 before it is laid out, so the full screen width is used
        // then. adViewContainer must already be set, which loadAds does before calling loadBanner.
        if (adViewContainer.getWidth() == 0) {
            adWidth = (int) (widthPixels / density);
        } else {
            adWidth = (int) (adViewContainer.getWidth() / density);
        }

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    private void loadAds() {
        // Each config is a comma-separated string read from preferences, with a default used when
        // the key is absent. The banner config needs at least two fields: the unit id, then a
        // flag.
        String adIntConfig = prefs.getString("Admob_Int_04", "ca-app-pub-0000000000000000/0000000000,0,60000");
        String adBanConfig = prefs.getString("Admob_Ban_04", "ca-app-pub-0000000000000000/0000000000,0");

        adIntParts = adIntConfig.split(",");
        adBanParts = adBanConfig.split(",");
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(adBanParts[0]);
        adaptiveMainLayout = (RelativeLayout) findViewById(R.id.adaptiveMain);
        adSpaceText = (TextView) findViewById(R.id.adSpace);
        adViewContainer = (RelativeLayout) findViewById(R.id.adView);
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // A flag of "1" hides the placeholder text, the container and the outer layout, and skips
        // loading; any other value loads the banner.
        if (adBanParts[1].equals("1")) {
            adSpaceText.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveMainLayout.setVisibility(View.GONE);
        } else {
            loadBanner();

            // The listener only changes visibility: a failed load hides the whole ad area, and a
            // loaded ad replaces the placeholder text with the container.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(adError);
                    adSpaceText.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveMainLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    adSpaceText.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }
            });
        }
    }

    private void loadBanner() {

        // getAdSize reads the container's width, so this must run after loadAds has found the
        // container.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Opens ListSong with no custom transition.
     */
    public void SeeAllArti(View view) {
        startActivity(new Intent(Fav_ListSong.this, ListSong.class));

    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Back does not just close this screen; it starts SplashScreen with a slide transition.
     */
    @Override
    public void onBackPressed() {
        openHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Permissions are requested at runtime only on Android 6.0 and above, and only when
        // external storage write is not yet granted. The other permissions are asked for in the
        // same request, with code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Fav_ListSong.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Fav_ListSong.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_SETTINGS,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.SET_WALLPAPER,
                        Manifest.permission.INTERNET
                }, 1);
            }
        }

        prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        prefsEditor = prefs.edit();
        // When offline, no AdView is created, and only the placeholder text and the outer ad
        // layout are hidden.
        if (isOnline()) {
            loadAds();
        } else {
            adaptiveMainLayout = (RelativeLayout) findViewById(R.id.adaptiveMain);
            adSpaceText = (TextView) findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveMainLayout.setVisibility(View.GONE);
        }
        // When "isfav" is false, the favourite list stays empty and the empty-state prompt below
        // is shown.
        boolean isFav = prefs.getBoolean("isfav", false);

        if (isFav) {
            Set<String> stored = prefs.getStringSet("yourKey", null);
            // Copying the set gives rows in its iteration order, which a Set does not tie to
            // insertion or numeric order.
            favourites = new ArrayList<String>(stored);
        }

        addFavLayout = (LinearLayout) findViewById(R.id.add_fav);

        titleText = (TextView) findViewById(R.id.title);
        relEditBar = (RelativeLayout) findViewById(R.id.rel_edit);
        relEdit = (RelativeLayout) findViewById(R.id.rel);

        searchEdit = (EditText) findViewById(R.id.edit);
        backButton = (ImageView) findViewById(R.id.back);
        closeButton = (ImageView) findViewById(R.id.close);
        searchButton = (ImageView) findViewById(R.id.search);

        favButton = (ImageView) findViewById(R.id.fav);
        listView = (ListView) findViewById(R.id.list);
        favButton.setVisibility(View.GONE);
        topBar = findViewById(R.id.topBar);
        titleText.setText("My Favorite Aarti");




        for (int i = 0; i < favourites.size(); i++) {
            // Each stored string must parse as an int and index the parallel arrays; rowPositions
            // keeps that original index beside each row.
            int position = Integer.parseInt(favourites.get(i));
            rowTitles.add(titles[position]);
            rowHindiTitles.add(hindiTitles[position]);
            rowImages.add(images[position]);
            rowPositions.add(position + "");

        }
        listView = (ListView) findViewById(R.id.list);
        // The adapter receives only these row lists, so a search covers the favourites alone.
        favAdapter = new List_Adapter(this, rowTitles, rowHindiTitles, rowImages, rowPositions);
        listView.setAdapter(favAdapter);
        // Empty state: shows the add-favourite prompt and hides the list and the search button,
        // since there is nothing to search.
        if (favourites.size() == 0) {
            addFavLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }

        });
        // The search and close buttons switch between the title bar (relEdit) and the search bar
        // (relEditBar).
        searchButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                relEdit.setVisibility(View.GONE);
                relEditBar.setVisibility(View.VISIBLE);
            }

        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, so the adapter is
                // refiltered with "" before the search bar hides.
                searchEdit.setText("");
                relEditBar.setVisibility(View.GONE);
                relEdit.setVisibility(View.VISIBLE);

            }

        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable arg0) {
                // Reads the field again rather than using the Editable argument, and lowercases it
                // with the device locale before filtering.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                favAdapter.filter(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Opens the full list so items can be added, with a slide-in-from-left transition.
        addFavLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(Fav_ListSong.this, ListSong.class));
                overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
            }

        });

        setLayout();
    }

    @Override
    protected void onDestroy() {
        // Destroying and nulling the ad view releases it, so the later null checks skip it.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewContainer = null;
        }
        // Sends STOPFOREGROUND_ACTION to NotificationService through startService each time this
        // activity is destroyed.
        Intent notificationIntent = new Intent(getApplicationContext(), NotificationService.class);
        notificationIntent.setAction(Constant.ACTION.STOPFOREGROUND_ACTION);
        getApplicationContext().startService(notificationIntent);
        this.finish();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses, and onResume restarts it after the
        // activity resumes. Both skip this step when no ad view was created.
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

    public void setLayout() {

        // Width stays the full screen width (times 1080 over 1080). Height scales as 120 out of a
        // 1920-pixel screen, so a screen 2400 px tall gives 150 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((getResources().getDisplayMetrics().widthPixels * 1080) / 1080), ((getResources().getDisplayMetrics().heightPixels * 120) / 1920));

        topBar.setLayoutParams(params);

    }

    /**
     * On Android 6.0 and above, if the app may not write system settings, opens the system
     * settings screen for this package with request code 200.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingCanWrite = Settings.System.canWrite(getApplicationContext());
            if (!settingCanWrite) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Starts SplashScreen with the same slide transition the add prompt uses.
     */
    public void openHome() {

        startActivity(new Intent(Fav_ListSong.this, SplashScreen.class));
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);

    }
}
