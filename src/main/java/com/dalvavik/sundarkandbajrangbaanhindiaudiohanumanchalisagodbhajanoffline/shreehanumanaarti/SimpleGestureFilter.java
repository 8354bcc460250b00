/*
 * Sorts touches into swipes and double taps. The owner feeds each MotionEvent to onTouchEvent,
 * which passes it to a GestureDetector. The detector calls onFling and onDoubleTap here, and these
 * report to the listener.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches it is fed into swipes and double taps for its listener, and the lift of an
 * upward or downward swipe into a cancel; a sideways swipe reaches the views whole, so a pager
 * pages. Directions: 1 up, 2 down, 3 left, 4 right.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    /**
     * In pixels; the velocity floor is in pixels per second, the unit GestureDetector reports.
     */
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    /**
     * Call this before passing the event on, because the cancel is written into the same event
     * object.
     */
    public void onTouchEvent(MotionEvent event) {
        // Only an upward or downward fling is handled on the lift: it is then no click for the
        // views under it.
        if (detector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The larger movement decides the axis; equal movements count as vertical.
        if (Math.abs(dy) >= Math.abs(dx)) {
            if (Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) {
                return false;
            }
            listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
        } else {
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
                return false;
            }
            // E.g. dx of -150 and dy of 40 report SWIPE_LEFT. Returning false leaves the lift
            // uncancelled.
            listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
            return false;
        }
        // This true is what makes onTouchEvent cancel the lift.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }
}
