/*
 * Hosts a single MainFragment in R.id.content_frame and relays back-key and touch handling to it.
 * onCreate first pauses any playing shared player. init must run before process, because it sets
 * up the fragment manager and slide animation that process uses to swap in a new fragment. The
 * back key first closes the fragment's popup, and the activity finishes once a back-stack change
 * leaves no entries.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

public class MainPage extends AppCompatActivity {
    private FragmentManager fragmentManager = null;

    /**
     * Finishes the activity when a back-stack change leaves zero entries. The listener fires only
     * on changes, so the initial replace in process does not trigger it.
     */
    class BackStackListener implements FragmentManager.OnBackStackChangedListener {
        @Override
        public void onBackStackChanged() {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                finish();
            }
        }
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        fragmentManager.addOnBackStackChangedListener(new BackStackListener());
    }

    private void process() {
        MainFragment fragment = new MainFragment();
        invalidateOptionsMenu();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // While the popup is shown, back only dismisses it and clears ispop. Otherwise the normal
        // back runs, isback is set for MainFragment and the reverse slide plays.
        if (MainFragment.ispop) {
            MainFragment.ispop = false;
            MainFragment.mPopupWindow.dismiss();
        } else {
            super.onBackPressed();
            MainFragment.isback = true;
            overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if (MainFragment.mp != null) {
                MainFragment.mp.pause();
            }
            init();
            process();
            Utilities.clearNotification(MainPage.this);
        } catch (Exception e) {
            init();
            process();
            Utilities.clearNotification(MainPage.this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The puja screen's bead counter hears every touch first, so swipes count beads.
        MainFragment main = (MainFragment) fragmentManager.findFragmentById(R.id.content_frame);
        if (main != null && main.music != null && main.music.getView() != null) {
            main.music.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Clears the notification again when an existing instance is brought back, since onCreate
        // does not run in that case.
        super.onNewIntent(intent);
        Utilities.clearNotification(MainPage.this);
    }
}
