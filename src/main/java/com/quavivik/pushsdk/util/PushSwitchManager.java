/*
 * Fetches a remote on/off switch for push once the app creates its first activity, and reports it
 * to a listener. register installs a one-shot lifecycle callback; on the first onActivityCreated
 * it loads pushconfig.json through the given ResourceUpdater and then removes itself. The
 * updater's callback reads unionpush_isopen and notifies the listener. Only the exact string
 * "false" reports closed; any other value, null included, reports open.
 */
package com.quavivik.pushsdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavivik.common.util.Logger;
import com.quavivik.pushsdk.lifecycle.ActivityLifecycleAdapter;
import com.quavivik.update.callback.ResultCallback;
import com.quavivik.update.callback.ResourceUpdater;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ConfigResult;

/**
 * SDK开启或者关闭的状态管理类
 */

public class PushSwitchManager {
    private static final String KEY_IS_OPEN = "unionpush_isopen";
    private static final String CONFIG_FILE = "pushconfig.json";
    private static OpenStateListener openStateListener;

    public static void register(final Application application, final ResourceUpdater updater, final OpenStateListener listener) {

        // With a null application or updater nothing is registered, and the listener is never
        // called.
        if (application == null || updater == null) {
            return;
        }
        // Fires only for activities created after this call; an activity that already exists does
        // not trigger it.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loadPushState(application, updater, listener);
                // Removed after its first run, so the config is loaded once per register call even
                // as more activities are created.
                application.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    private static void loadPushState(Application application, ResourceUpdater updater,
                                      final OpenStateListener listener) {
        ConfigRequest item = new ConfigRequest(CONFIG_FILE, ResourceType.CONFIG);
        // The same request is made twice: first without a callback, then with one whose result
        // drives the listener.
        updater.updateResource(application, item);
        updater.updateResourceWithCallback(application, item, new ResultCallback() {
            @Override
            public <D extends ConfigBase> void onComplete(D data) {
                // Throws ClassCastException if the updater delivers another ConfigBase type. A
                // null result reports nothing to the listener.
                ConfigResult jsonResult = (ConfigResult) data;
                if (jsonResult != null) {
                    final String pushIsOpen = jsonResult.getString(KEY_IS_OPEN);
                    Logger.d("kkkkkkkk", "pushIsOpen --> " + pushIsOpen); // "true" or "false"
                    if (listener != null) {
                        if ("false".equals(pushIsOpen)) {
                            listener.onStateChanged(false);

                        } else {
                            listener.onStateChanged(true);
                        }
                    }
                }
            }
        });
    }

    public interface OpenStateListener{
        void onStateChanged(boolean isOpen);
    }
}
