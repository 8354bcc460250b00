/*
 * Lets the user turn the two counter vibrations on and off. onCreate loads both checkboxes from
 * MyPref, then attaches listeners that write every change straight back. The each-bead choice is
 * written twice, as the boolean "vibrate" and as the text "chkboxeachbead", so readers of either
 * key see the same value.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Common.Utility;

/**
 * Vibration settings of the counters: a buzz on each bead ("vibrate" in MyPref, also kept as
 * "chkboxeachbead") and a buzz when a mala completes ("chkboxmalabead").
 */
public class SoundAndNotification extends Activity {
    CheckBox eachBeadBox, malaBeadBox;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soundandnotification);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        eachBeadBox = (CheckBox) findViewById(R.id.chkboxeachbead);
        malaBeadBox = (CheckBox) findViewById(R.id.chkboxmalabead);

        // The each-bead buzz is on by default, because true is returned when "vibrate" was never
        // saved.
        eachBeadBox.setChecked(prefs.getBoolean("vibrate", true));
        // An unset key reads as "", so the completion buzz stays off until it is first ticked.
        malaBeadBox.setChecked(Utility.getSharedKey("chkboxmalabead", this).equalsIgnoreCase("true"));

        // The listeners are attached only after the initial setChecked calls, so loading the
        // screen writes nothing back.
        eachBeadBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("vibrate", isChecked).commit();
                Utility.setSharedKey("chkboxeachbead", String.valueOf(isChecked), SoundAndNotification.this);
            }
        });
        malaBeadBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utility.setSharedKey("chkboxmalabead", String.valueOf(isChecked), SoundAndNotification.this);
            }
        });
    }
}
