/*
 * Passes every touch event to a GestureDetector and turns a qualifying fling into a call to
 * onSwipeDown, which subclasses override. The base version of onSwipeDown does nothing.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells of a downward swipe on the views it is set on: a fling that goes further down than
 * sideways.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture;
                // without it onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // diffY must be positive, so only downward movement counts. For example, a fling
                // from y=200 to y=350 with 40 pixels of sideways drift passes if its vertical
                // speed is over 100.
                if (diffY > SWIPE_THRESHOLD && Math.abs(diffY) > Math.abs(diffX) && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeDown();
                    return true;
                }
                return false;
            }
        });
    }

    public void onSwipeDown() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
