/*
 * Plays the chosen aarti and exposes the player state. init records this instance as current,
 * finds the play button and seek bar, and adds MusicFragment as a child. setListener wires the
 * play, seek and favourite buttons. process loads the aarti at Constants.pos through playAarti,
 * which needs init's music and btn_play. ChangeGodArti reaches the latest instance through
 * current. A task repeating every 100 ms keeps the seek bar in step while the fragment is resumed.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah.ProgressUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The aarti player under the puja screen (MusicFragment, hosted here as a child): it plays the
 * aarti at Constants.pos, and holds the player state that the other screens, the notification and
 * the play receiver share.
 */
public class MainFragment extends BaseFragment {
    /**
     * There is one player for the whole app: playAarti releases the old one before creating the
     * next, so two aartis never play from here at once.
     */
    public static MediaPlayer mp;
    public static Button btn_play;
    public static SeekBar songProgressBar;
    public static boolean isPlaying, myvalue, ispop, isback, isAPlay;
    public static PopupWindow mPopupWindow;
    /**
     * Null until init runs, so ChangeGodArti throws if it is called before that.
     */
    private static MainFragment current;

    MusicFragment music;
    Button favButton;
    SharedPreferences prefs;
    ProgressUtils utils = new ProgressUtils();
    Handler progressHandler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mp != null) {
                // E.g. 45000 ms played of 60000 puts the bar at 75.
                songProgressBar.setProgress(utils.getProgressPercentage(mp.getCurrentPosition(), mp.getDuration()));
            }
            // Posts itself again even while mp is null, so the chain runs until onPause removes
            // it.
            progressHandler.postDelayed(this, 100);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void init(View view) {
        current = this;
        prefs = getLifecycleActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        btn_play = (Button) view.findViewById(R.id.btn_play);
        songProgressBar = (SeekBar) view.findViewById(R.id.songProgressBar);
        // The bar works in percent, matching ProgressUtils.
        songProgressBar.setMax(100);
        favButton = (Button) view.findViewById(R.id.btn_fav);
        music = new MusicFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.music_frame, music).commit();
    }

    @Override
    public void setListener() {
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayPuaseActivity pauses or resumes the aarti on its action.
                Intent intent = new Intent(Constant.ACTION.PLAY_ACTION);
                intent.setClass(getLifecycleActivity(), PlayPuaseActivity.class);
                getLifecycleActivity().sendBroadcast(intent);
            }
        });
        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The updates stop while the thumb is held, so they do not move it back.
                progressHandler.removeCallbacks(progressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The thumb's percent becomes a time, e.g. 40 on a 60000 ms aarti seeks to 24000
                // ms.
                mp.seekTo(utils.progressToTimer(seekBar.getProgress(), mp.getDuration()));
                // Removing before posting leaves exactly one update chain, even if one was still
                // queued.
                progressHandler.removeCallbacks(progressTask);
                progressHandler.post(progressTask);
            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set returned by getStringSet must not be changed in place, so a copy is
                // edited and saved.
                Set<String> favourites = new HashSet<String>(prefs.getStringSet("yourKey", new HashSet<String>()));
                String position = String.valueOf(Constants.pos);
                // Toggles membership, because remove returns true only if the position was there.
                // E.g. {"0", "2"} at pos 2 becomes {"0"}; at pos 1 it becomes {"0", "1", "2"}.
                if (!favourites.remove(position)) {
                    favourites.add(position);
                }
                // "isfav" is set true on every toggle, removals included.
                prefs.edit().putStringSet("yourKey", favourites).putBoolean("isfav", true).commit();
                showFavourite();
            }
        });
    }

    @Override
    public void process() {
        // The chosen aarti plays as soon as the player opens.
        isAPlay = true;
        playAarti();
        showFavourite();
    }

    @Override
    public void onUpdate(Object o) {
    }

    /**
     * Switches the player, title and text to the aarti now at Constants.pos.
     */
    public static void ChangeGodArti() {
        // Uses the instance from the most recent init, so the switch applies to the player last
        // set up.
        current.playAarti();
        current.music.showAarti();
        current.showFavourite();
    }

    /**
     * Loads the aarti at Constants.pos; it plays if isAPlay says playback was running, and the
     * flag is then cleared.
     */
    void playAarti() {
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(getLifecycleActivity(), music.aartiSongs[Constants.pos]);
        // isPlaying and myvalue both start from isAPlay, so they agree with whether playback is
        // started just below.
        isPlaying = isAPlay;
        myvalue = isAPlay;
        if (isAPlay) {
            mp.start();
            btn_play.setBackgroundResource(R.drawable.pause_arti);
        } else {
            btn_play.setBackgroundResource(R.drawable.play_arti);
        }
        isAPlay = false;
    }

    void showFavourite() {
        // Favourites are stored as positions in text, so the current position is compared as a
        // string.
        boolean favourite = prefs.getStringSet("yourKey", new HashSet<String>()).contains(String.valueOf(Constants.pos));
        favButton.setText(favourite ? "Remove favourite" : "Add favourite");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress updates run only while the fragment is resumed; onPause removes them.
        progressHandler.post(progressTask);
    }

    @Override
    public void onPause() {
        progressHandler.removeCallbacks(progressTask);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Leaving the player by back while the aarti plays hands it to the notification.
        if (isback && mp != null && mp.isPlaying()) {
            Intent intent = new Intent(getLifecycleActivity(), NotificationService.class);
            intent.setAction(Constant.ACTION.STARTFOREGROUND_ACTION);
            getLifecycleActivity().startService(intent);
        }
        // Cleared on every destroy, so a later player instance starts with it false.
        isback = false;
        super.onDestroy();
    }
}
