/*
 * Plays short sounds through one SoundPool of up to four streams: load returns an id, and play
 * takes it.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.Context;
import android.media.SoundPool;

/**
 * Short sounds such as the bells: load a raw resource once, then play it by its sound id.
 */
public class SoundManager {
    final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final Context context;

    public SoundManager(Context context) {
        this.context = context;
    }

    public int load(int rawId) {
        // Loading is asynchronous, so playing an id before its load finishes plays nothing.
        return soundPool.load(context, rawId, 1);
    }

    public void play(int soundId) {
        // Full volume on both channels, no loop, normal speed.
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public void release() {
        soundPool.release();
    }
}
