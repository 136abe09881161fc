/*
 * Holder for the AnyBackCallback interface that an app implements.
 */
package com.quavivik.browser.callback;

import android.app.Activity;

public class Callbacks {

    /**
     * 网页界面打开时通知应用，isForceBack 为界面是否全屏
     */
    public interface AnyBackCallback {
        void onBack(Activity activity, boolean isForceBack);
    }
}
