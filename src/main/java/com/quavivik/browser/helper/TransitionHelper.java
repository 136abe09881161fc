/*
 * Wraps overridePendingTransition so callers pass only the enter or only the exit animation id;
 * the other side gets 0, meaning no animation.
 */
package com.quavivik.browser.helper;

import android.app.Activity;

/**
 * 界面进出动画：参数为动画资源 id
 */
public class TransitionHelper {

    public static void applyEnterAnimation(Activity activity, int animation) {
        activity.overridePendingTransition(animation, 0);
    }

    public static void applyExitAnimation(Activity activity, int animation) {
        activity.overridePendingTransition(0, animation);
    }
}
