/*
 * Moves a view once around a circle whose centre lies one radius above its start point.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The aarti flame's movement: over its duration it carries the view once round a circle of the
 * given radius, starting and ending where the view stands.
 */
public class MyAnimation extends Animation {
    private final float radius;

    public MyAnimation(View view, float radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // E.g. at time 0.25 the view is one radius right and one radius up, at 0.5 it is two radii
        // straight up, and at 1 it is back at 0, 0.
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.sin(angle)), (float) (radius * (Math.cos(angle) - 1)));
    }
}
