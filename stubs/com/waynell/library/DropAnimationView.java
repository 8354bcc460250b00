/*
 * Small working replacement for the falling-flowers view library, which no registry here serves.
 * While started, the given drawables fall from the top of the view to its bottom at spread-out
 * places, again and again, until stopped; stopping clears them.
 */
package com.waynell.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DropAnimationView extends View {
    private static final int FRAME_MS = 30;
    private static final int DROPS = 12;

    private Drawable[] drawables = new Drawable[0];
    private final List<float[]> drops = new ArrayList<>(); // {x fraction, y px, speed px per frame, drawable index}
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            float size = dropSize();
            for (float[] drop : drops) {
                drop[1] += drop[2];
                if (drop[1] > getHeight()) {
                    drop[1] = -size;
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public DropAnimationView(Context context) {
        super(context);
    }

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int... ids) {
        drawables = new Drawable[ids.length];
        for (int i = 0; i < ids.length; i++) {
            drawables[i] = getResources().getDrawable(ids[i], null);
        }
    }

    public void startAnimation() {
        if (running || drawables.length == 0) {
            return;
        }
        running = true;
        for (int i = 0; i < DROPS; i++) {
            // Spread across the width, started at staggered heights above the top edge, each at
            // its own pace.
            drops.add(new float[]{(i + 0.5f) / DROPS, -dropSize() * (1 + i % 4), 3 + i % 5, i % drawables.length});
        }
        post(frame);
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(frame);
        drops.clear();
        invalidate();
    }

    private float dropSize() {
        return 32 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = (int) dropSize();
        for (float[] drop : drops) {
            Drawable d = drawables[(int) drop[3]];
            int left = (int) (drop[0] * getWidth()) - size / 2;
            d.setBounds(left, (int) drop[1], left + size, (int) drop[1] + size);
            d.draw(canvas);
        }
    }
}
