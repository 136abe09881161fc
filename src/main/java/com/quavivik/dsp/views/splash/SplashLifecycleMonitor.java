/*
 * Watches the app moving between foreground and background and uses those moments to show or
 * prefetch a splash ad. ActivityTracker counts started activities across the whole Application and
 * calls a single AppSwitchListener when that count rises from zero or falls back to it.
 * startMonitoring installs the listener that does the splash work. Coming to the foreground, it
 * reads SplashConfig from preferences and launches DSPForegroundSplashActivity only when a splash
 * cached today exists and enough time has passed since the last one finished. Going to the
 * background, it requests a new splash through SplashUtils when no usable one is stored, so a
 * later foreground switch can show it.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.framework.app.AppContext;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.Serializable;
import java.util.Map;

/**
 * 开屏周期的监听
 */
public class SplashLifecycleMonitor {

    /**
     * Default pause after which a returning DSPForegroundSplashActivity is closed: 1 * 60 * 1000 =
     * 60,000 ms. SplashConfig.load replaces it only with a positive stored value.
     */
    static final long RESTART_PAUSE_MS = 1 * 60 * 1000L;
    /**
     * Default minimum gap between the end of one splash and the next foreground splash: 5 * 60 *
     * 1000 = 300,000 ms.
     */
    static final long REQUEST_INTERVAL_MS = 5 * 60 * 1000L;

    private static final String TAG = "com.quavivik.dsp.views.splash.d";

    /**
     * Single shared tracker, held in the outer class. It is volatile so the double-checked
     * creation in ActivityTracker.getInstance hands a fully built object to other threads.
     */
    private static volatile ActivityTracker instance = null;

    /**
     * Can be called more than once. The tracker is created and registered only on the first call,
     * and each call replaces its listener with a new one bound to the given application.
     */
    public static void startMonitoring(final Application application) {
        ActivityTracker tracker = ActivityTracker.getInstance(application);
        tracker.setListener(new AppSwitchListener() {
            @Override
            public void onForeground(Activity activity, boolean isFirstLaunch) {
                // The first foreground switch after the tracker exists is ignored, so a cold start
                // never gets this extra splash.
                if (activity == null || isFirstLaunch) {
                    DSPLog.logInfo("onSwitchToForeground activity=" + activity + ";first=" + isFirstLaunch);
                    return;
                }
                SplashConfig config = SplashConfig.load(activity);
                String dspId = SplashCache.getSplashViewId(activity);
                // Foreground splashes stay off unless the stored flag was set to true, because the
                // config default is false.
                if (!config.openForeground) {
                    DSPLog.logInfo("onSwitchToForeground isOpenForeground=" + config.openForeground);
                    return;
                }
                if (TextUtils.isEmpty(dspId)) {
                    DSPLog.logInfo("onSwitchToForeground dspId is null.");
                    return;
                }
                SplashCache cache = SplashCache.getInstance(dspId);
                // When the splash activity itself returns to the foreground, it can only be
                // closed, never relaunched. If more than restartPauseMs has passed since its
                // stored show time (for example 90,000 ms against the 60,000 ms default), the show
                // time is refreshed, the stored entity text is overwritten with an empty string
                // and the activity finishes. Otherwise it stays on screen.
                if (activity instanceof DSPForegroundSplashActivity) {
                    if (System.currentTimeMillis() - cache.getShowTime() > config.restartPauseMs) {
                        cache.saveShowTime(activity);
                        cache.saveCacheEntity(activity, "");
                        activity.finish();
                    }
                    return;
                }

                // Does nothing while DSPSplashView reports a positive attached count, which keeps
                // a second splash from opening over one already attached.
                if (DSPSplashView.getAttachedCount() > 0) {
                    DSPLog.logInfo("onSwitchToForeground splash count > 0.");
                    return;
                }
                boolean splashCacheExisted = SplashUtils.isSplashCached(activity, dspId);
                boolean splashCacheValidity = SplashUtils.isCachedToday(activity, dspId);
                boolean isLastRequestSplashOverDefaultTime = false;
                // With the 300,000 ms default, a splash that finished 240,000 ms ago gives false
                // and nothing is shown. One that finished 360,000 ms ago gives true.
                if (System.currentTimeMillis() - cache.getShowFinishTime() > config.requestIntervalMs) {
                    isLastRequestSplashOverDefaultTime = true;
                }
                DSPLog.logInfo(TAG, "onSwitchToForeground, splashCacheExisted : " + splashCacheExisted
                        + ", splashCacheValidity: " + splashCacheValidity
                        + ", isLastRequestSplashOverDefaultTime:" + isLastRequestSplashOverDefaultTime);
                // All three must hold: the stored entity's image is in ImageCache, the entity was
                // cached on today's calendar day, and the request interval has passed.
                if (splashCacheExisted && splashCacheValidity && isLastRequestSplashOverDefaultTime) {
                    DSPLog.logInfo(TAG, "show splash time: " + DspHelper.formatDate(System.currentTimeMillis()));
                    DSPForegroundSplashActivity.start(activity, dspId);
                }
            }

            @Override
            public void onBackground(Activity activity) {
                if (activity == null) {
                    return;
                }

                String dspId = SplashCache.getSplashViewId(activity);
                if (TextUtils.isEmpty(dspId)) {
                    return;
                }

                // Records when the splash activity leaves the screen; the foreground branch later
                // compares this time with restartPauseMs.
                if (activity instanceof DSPForegroundSplashActivity) {
                    SplashCache.getInstance(dspId).saveShowTime(activity);
                }

                boolean isSplashReady = SplashUtils.isSplashCached(activity, dspId)
                        && SplashUtils.isCachedToday(activity, dspId);
                DSPLog.logInfo(TAG, "onSwitchToBackground, splash is ready : " + isSplashReady);
                // Fetches only when no image-backed splash from today is stored. requestSplash
                // itself saves the returned entity when it has a picture URL, so this callback
                // only makes sure the picture gets downloaded.
                if (!isSplashReady) {
                    DSPLog.logInfo(TAG, "onSwitchToBackground, request data start.");
                    SplashUtils.requestSplash(application, dspId, "background", new RestVolleyCallback<DspAdEntity>() {
                        @Override
                        public void onSuccess(int statusCode, DspAdEntity rootData, Map<String, String> headers, boolean needCache, long cacheTimeStamp, String url) {
                            DSPLog.logInfo(TAG, "onSwitchToBackground, request data end.");
                            String picUrl = SplashUtils.getPicUrl(rootData);
                            // ImageCache.load gets a null callback, so nothing is reported back
                            // here. An empty URL or an image that is already cached skips the
                            // download.
                            if (!TextUtils.isEmpty(picUrl) && !SplashUtils.isImageCached(application, rootData)) {
                                DSPLog.logInfo(TAG, "onSwitchToBackground, request pic start.");
                                ImageCache.load(application, picUrl, null);
                            } else {
                                DSPLog.logInfo(TAG, "onSwitchToBackground, pic existed.");
                            }
                        }

                        // A failed request is left alone here because requestSplash has already
                        // journaled it.
                        @Override
                        public void onFail(int statusCode, DspAdEntity rootData, Map<String, String> headers, boolean needCache, long cacheTimeStamp, String url) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Callback pair for app-level visibility changes. ActivityTracker holds one implementation at
     * a time, and setListener replaces it.
     */
    public interface AppSwitchListener {
        void onForeground(Activity activity, boolean isFirstLaunch);

        void onBackground(Activity activity);
    }

    /**
     * 获取应用前后台变化的通知
     */
    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts activities between onActivityStarted and onActivityStopped. Going from 0 to 1
         * marks a foreground switch; going from 1 to 0 marks a background switch.
         */
        private int startCount = 0;

        /**
         * True until the first foreground switch has been handled, then false for the life of the
         * tracker.
         */
        private boolean firstLaunch = true;

        private AppSwitchListener listener;

        /**
         * Double-checked locking on the class. The application argument is used only on first
         * creation; later calls return the existing tracker whatever they pass.
         */
        static ActivityTracker getInstance(Application application) {
            if (instance == null) {
                synchronized (ActivityTracker.class) {
                    if (instance == null) {
                        instance = new ActivityTracker(application);
                    }
                }
            }
            return instance;
        }

        /**
         * Registering here ties registration to the single creation, so callbacks are registered
         * once per tracker.
         */
        private ActivityTracker(Application application) {
            application.registerActivityLifecycleCallbacks(this);
        }

        public void setListener(AppSwitchListener listener) {
            this.listener = listener;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startCount;
            // When moving between two activities, Android starts the new one before stopping the
            // old one. The count therefore stays above zero and no foreground or background event
            // fires.
            if (startCount == 1) {
                if (listener != null) {
                    listener.onForeground(activity, firstLaunch);
                }
                // Cleared even when no listener is set, so a listener attached later never
                // receives isFirstLaunch as true.
                firstLaunch = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --startCount;
            if (startCount == 0) {
                if (listener != null) {
                    // The activity passed is the one whose stop brought the count to zero.
                    listener.onBackground(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Splash settings kept in preferences. The SerializedName keys matter only when the object
     * goes through Gson; load and save use the KEY_ preference names.
     */
    static class SplashConfig implements Serializable {
        private static final String KEY_IS_COVER_SHOW = "dsp_preference_splash_is_cover_show";
        private static final String KEY_IS_OPEN_FOREGROUND = "dsp_preference_splash_is_open_foreground";
        private static final String KEY_RESTART_PAUSE_INTERVAL = "dsp_preference_splash_restart_pause_interval_time";
        private static final String KEY_REQUEST_INTERVAL = "dsp_preference_splash_request_interval_time";
        private static final String KEY_LOG_RES_ID = "dsp_preference_splash_log_res_id";

        @SerializedName("cover")
        boolean showCover = true;

        @SerializedName("logo")
        int logResId = 0; // 无 logo 图片

        @SerializedName("foreground")
        boolean openForeground = false;

        @SerializedName("restart")
        long restartPauseMs = RESTART_PAUSE_MS;

        @SerializedName("request")
        long requestIntervalMs = REQUEST_INTERVAL_MS;

        /**
         * Starts from the field defaults and overrides each one with its stored preference. A null
         * context falls back to the application from AppContext.
         */
        static SplashConfig load(Context context) {
            if (context == null) {
                context = AppContext.getInstance().getApplication();
            }

            SplashConfig config = new SplashConfig();
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
            config.showCover = preferenceHelper.getBoolean(KEY_IS_COVER_SHOW, config.showCover);
            config.openForeground = preferenceHelper.getBoolean(KEY_IS_OPEN_FOREGROUND, config.openForeground);
            config.logResId = preferenceHelper.getInt(KEY_LOG_RES_ID, config.logResId);
            // Both intervals are read with 0 as the missing value and applied only when positive.
            // An absent, zero or negative stored value keeps the 300,000 ms or 60,000 ms default.
            long requestInterval = preferenceHelper.getLong(KEY_REQUEST_INTERVAL, 0L);
            if (requestInterval > 0) {
                config.requestIntervalMs = requestInterval;
            }
            long restartPauseTime = preferenceHelper.getLong(KEY_RESTART_PAUSE_INTERVAL, 0L);
            if (restartPauseTime > 0) {
                config.restartPauseMs = restartPauseTime;
            }
            return config;
        }

        /**
         * Copies the given config into the same keys load reads: isShowBottom to the cover flag,
         * getLogoRes to the logo id, isAutoShow to the foreground flag, getMinDisplayTime to the
         * restart pause and getTimeout to the request interval. A null context or config writes
         * nothing.
         */
        static void save(Context context, com.quavivik.dsp.views.splash.SplashConfig splashConfig) {
            if (context == null || splashConfig == null) {
                return;
            }

            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
            preferenceHelper.putBoolean(KEY_IS_COVER_SHOW, splashConfig.isShowBottom());
            preferenceHelper.putInt(KEY_LOG_RES_ID, splashConfig.getLogoRes());
            preferenceHelper.putBoolean(KEY_IS_OPEN_FOREGROUND, splashConfig.isAutoShow());
            preferenceHelper.putLong(KEY_RESTART_PAUSE_INTERVAL, splashConfig.getMinDisplayTime());
            preferenceHelper.putLong(KEY_REQUEST_INTERVAL, splashConfig.getTimeout());
        }
    }
}
