/*
 * Counts rapid successive finger-down events and fires the callback once the required number is
 * reached; every other action is ignored.
 */
package com.quavivik.browser.helper;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 连续点击手势：相邻两次按下的间隔不超过双击时长时累计，达到次数后回调一次
 */
public class TouchGestures {
    /**
     * Static, so the count and last timestamp are shared by every caller and every view.
     */
    private static int tapCount;
    private static long lastDownTime;

    public static void dispatch(MotionEvent event, int taps, GestureCallback callback) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        long downTime = event.getEventTime();
        // Say the timeout is 300 ms: downs at 1000, 1200 and 1450 give counts 1, 2 and 3, while a
        // gap above the timeout restarts the count at 1.
        tapCount = downTime - lastDownTime <= ViewConfiguration.getDoubleTapTimeout() ? tapCount + 1 : 1;
        lastDownTime = downTime;
        if (tapCount >= taps) {
            // Resetting to 0 means the next down counts as 1, whether it comes quickly or not.
            tapCount = 0;
            callback.onTriggered();
        }
    }

    public interface GestureCallback {
        void onTriggered();
    }
}
