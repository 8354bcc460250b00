/*
 * Shows the home menu and sends each of its five buttons to a section screen. onCreate inflates
 * the splash layout and makes this activity the single click listener for all five buttons. Every
 * tap therefore arrives in onClick, which tells the buttons apart by view id and starts the
 * matching activity on top of this one. Only the story button sends data along: the two extras the
 * story list reads to choose its asset file and its heading.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah.KathaUtils;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.BlinkActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah.MantraActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha.MainActivity;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.Fav_ListSong;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.ListSong;

/**
 * The launcher and home screen: a menu of the app's sections.
 */
public class SplashScreen extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Each of these ids must exist in the splash layout, or findViewById returns null and the
        // call throws here.
        findViewById(R.id.btn_aarti).setOnClickListener(this);
        findViewById(R.id.btn_fav).setOnClickListener(this);
        findViewById(R.id.btn_mantra).setOnClickListener(this);
        findViewById(R.id.btn_mala).setOnClickListener(this);
        findViewById(R.id.btn_katha).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id outside these five cases falls through the switch, and nothing starts.
        switch (view.getId()) {
            case R.id.btn_aarti:
                startActivity(new Intent(this, ListSong.class));
                break;
            case R.id.btn_fav:
                startActivity(new Intent(this, Fav_ListSong.class));
                break;
            case R.id.btn_mantra:
                startActivity(new Intent(this, MantraActivity.class));
                break;
            case R.id.btn_mala:
                startActivity(new Intent(this, BlinkActivity.class));
                break;
            case R.id.btn_katha:
                Intent intent = new Intent(this, MainActivity.class);
                // MainActivity reads these two keys by the same names; a different key would leave
                // its file name null.
                intent.putExtra("file_name", "ramayan_katha.txt");
                intent.putExtra("sub_title", KathaUtils.godNameList[2]);
                startActivity(intent);
                break;
        }
    }
}
