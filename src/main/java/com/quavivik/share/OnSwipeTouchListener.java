/*
 * Turns fling gestures into four swipe callbacks for subclasses to override, all no-ops here. The
 * owner forwards MotionEvents to onTouchEvent, and the wrapped GestureDetector calls
 * SwipeGestureListener.onFling, which picks the dominant axis, checks the distance and speed
 * limits set in the constructor and calls the matching onSwipe method.
 */
package com.quavivik.share;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavivik.common.util.DisplayUtils;

/**
 * 滑动效果监听
 */

public class OnSwipeTouchListener {
    /**
     * Thresholds in dp, turned into pixels once in the constructor.
     */
    private static final int SWIPE_MIN_DISTANCE = 150;
    private static final int SWIPE_MIN_VELOCITY = 100;
    private static final String TAG = "OnSwipeTouchListener";
    private int minDistancePx;
    private int minVelocityPx;
    private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());


    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true marks the down event as handled, which onTouchEvent passes back to its
         * caller.
         */
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            try {
                float verticalOffset = motionEvent1.getY() - motionEvent.getY();
                float horizontalOffset = motionEvent1.getX() - motionEvent.getX();
                // Example: dx = 300 and dy = -40 make the move horizontal; it then needs |dx|
                // above minDistancePx and |velocityX| above minVelocityPx, and dx > 5 picks right.
                // Equal offsets go to the vertical branch.
                if (Math.abs(horizontalOffset) > Math.abs(verticalOffset)) {
                    if (Math.abs(horizontalOffset) > OnSwipeTouchListener.this.minDistancePx && Math.abs(velocityX) > OnSwipeTouchListener.this.minVelocityPx) {
                        if (horizontalOffset > 5.0f) {
                            OnSwipeTouchListener.this.onSwipeRight();
                        } else {
                            OnSwipeTouchListener.this.onSwipeLeft();
                        }
                    }
                } else if (Math.abs(verticalOffset) > OnSwipeTouchListener.this.minDistancePx && Math.abs(velocityY) > OnSwipeTouchListener.this.minVelocityPx) {
                    if (verticalOffset > 5.0f) {
                        OnSwipeTouchListener.this.onSwipeDown();
                    } else {
                        OnSwipeTouchListener.this.onSwipeUp();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // false leaves the fling unconsumed; any exception above is printed and no swipe
            // method is called.
            return false;
        }
    }

    public OnSwipeTouchListener() {
        this.minDistancePx = DisplayUtils.dpToPx(SWIPE_MIN_DISTANCE);
        this.minVelocityPx = DisplayUtils.dpToPx(SWIPE_MIN_VELOCITY);
    }

    public boolean onTouchEvent( MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
