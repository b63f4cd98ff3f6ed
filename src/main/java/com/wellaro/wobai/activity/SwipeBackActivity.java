/*
 * Checks every touch before normal dispatch. A press within EDGE_DP of the left edge is
 * remembered, and a release at least DISTANCE_DP further right calls onBackPressed and consumes
 * the event. Any other gesture passes through unchanged, and setSwipeBackEnable turns the check
 * off.
 */
package com.wellaro.wobai.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Base of every screen: while enabled, a swipe to the right that starts at the left edge closes
 * the screen, as the back key would.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_DP = 24;
    private static final float DISTANCE_DP = 100;

    private boolean swipeBackEnable = true;
    /**
     * A value of -1 means no edge press is being tracked.
     */
    private float downX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // At density 2 the edge is 48 px wide, so a press at x=40 px is kept and a
                    // press at x=60 px is not.
                    downX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // Only horizontal distance counts. At density 2, a press at 40 px and a
                    // release at 240 px travel 200 px, which meets the 200 px threshold and closes
                    // the screen.
                    if (downX >= 0 && ev.getX() - downX >= DISTANCE_DP * density) {
                        downX = -1;
                        onBackPressed();
                        return true;
                    }
                    downX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
