/*
 * Maps between milliseconds and a 0 to 100 bar; the aarti player uses it both to move its seek bar
 * and to seek.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

/**
 * Converts between a player's position and a 0..100 progress bar.
 */
public class ProgressUtils {
    /**
     * The percent of total played, e.g. 15000 of 60000 ms gives 25.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        return (int) (100.0 * currentDuration / totalDuration);
    }

    /**
     * The position in ms for a percent of total, e.g. 50 of 60000 ms gives 30000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps progress times total from overflowing int: 100 times 30,000,000 ms
        // is beyond the int range.
        return (int) ((long) progress * totalDuration / 100);
    }
}
