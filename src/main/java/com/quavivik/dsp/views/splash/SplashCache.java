/*
 * Keeps per-splash-id ad state: the stored ad JSON, the time it was stored, the time a show
 * finished and a show time. Each value is mirrored in fields and in preferences under a key prefix
 * plus the id. getInstance hands out one object per id. The constructor reloads the values from
 * preferences, so dropping instances from memory loses nothing already saved. Each setter writes
 * both the field and the preference. Separately, a single fixed key holds the last splash id
 * passed to saveSplashViewId.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class SplashCache {

    static final String PREF_VIEW_ID_KEY = "dsp_preference_splash_view_id";
    static final String PREF_CACHE_TIME_KEY_PREFIX = "dsp_preference_splash_merge_cache_time_";
    static final String PREF_CACHE_ENTITY_KEY_PREFIX = "dsp_preference_splash_merge_cache_dsp_entity_";
    static final String PREF_SHOW_FINISH_TIME_KEY_PREFIX = "dsp_preference_splash_merge_show_finish_time_";

    static final String PREF_SHOW_TIME_KEY_PREFIX = "dsp_preference_splash_show_time_";

    /**
     * The in-memory map of instances; entries only ever replay preference values, so clearing it
     * is harmless to stored data.
     */
    static volatile ConcurrentHashMap<String, SplashCache> instances = new ConcurrentHashMap<String, SplashCache>();
    static SplashCache getInstance(String splashId) {
        SplashCache cache = instances.get(splashId);
        if (cache == null) {
            cache = new SplashCache(splashId);
            // Bounds memory: with 11 entries stored, a new id clears the map first, leaving only
            // the new entry.
            if (instances.size() > 10) {
                instances.clear();
            }
            instances.put(splashId, cache);
        }
        return cache;
    }
    private String splashId;

    private long cacheTime;
    private String cacheEntity;
    private long showFinishTime;
    private long showTime;

    private SplashCache(String splashId) {
        this.splashId = splashId;
        Application context = AppContext.getInstance().getApplication();
        // Missing preferences load as 0 for times and an empty string for the entity.
        cacheTime = PreferenceHelper.getInstance(context).getLong(PREF_CACHE_TIME_KEY_PREFIX + this.splashId, 0L);
        cacheEntity = PreferenceHelper.getInstance(context).getString(PREF_CACHE_ENTITY_KEY_PREFIX + this.splashId, "");
        showFinishTime = PreferenceHelper.getInstance(context).getLong(PREF_SHOW_FINISH_TIME_KEY_PREFIX + this.splashId, 0L);
        showTime = PreferenceHelper.getInstance(context).getLong(PREF_SHOW_TIME_KEY_PREFIX + this.splashId, 0L);
    }

    public String getCacheEntity() {
        return cacheEntity;
    }

    public void saveCacheEntity(Context context, String entity) {
        this.cacheEntity = entity;
        PreferenceHelper.getInstance(context).putString(PREF_CACHE_ENTITY_KEY_PREFIX + splashId, entity);
        // Saving an empty entity resets the cache time to 0; any other value stamps the current
        // time, which is how clearCacheEntity also clears the timestamp.
        cacheTime = TextUtils.isEmpty(entity)?0:System.currentTimeMillis();
        PreferenceHelper.getInstance(context).putLong(PREF_CACHE_TIME_KEY_PREFIX+splashId, cacheTime);
    }

    public void clearCacheEntity(Context context) {
        // Called by DSPSplashView after rendering so a displayed ad is not reused from storage.
        saveCacheEntity(context, "");
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getShowFinishTime() {
        return showFinishTime;
    }

    public void saveShowFinishTime(Context context) {
        showFinishTime = System.currentTimeMillis();
        // Records when an ad was shown for this id; DSPSplashView calls this right after clearing
        // the stored entity.
        PreferenceHelper.getInstance(context).putLong(PREF_SHOW_FINISH_TIME_KEY_PREFIX + splashId, showFinishTime);
    }
    public long getShowTime() {
        return showTime;
    }

    public void saveShowTime(Context context) {
        showTime = System.currentTimeMillis();
        PreferenceHelper.getInstance(context).putLong(PREF_SHOW_TIME_KEY_PREFIX + splashId, showTime);
    }
    static String getSplashViewId(Context context){
        return PreferenceHelper.getInstance(context).getString(PREF_VIEW_ID_KEY, "");
    }
    static void saveSplashViewId(Context context, String splashId){
        // Empty ids are ignored, so the previously saved id stays in place.
        if(TextUtils.isEmpty(splashId)){
            return;
        }
        PreferenceHelper.getInstance(context).putString(PREF_VIEW_ID_KEY, splashId);
    }
}
