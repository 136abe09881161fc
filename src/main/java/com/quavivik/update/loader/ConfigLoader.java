/*
 * Loads and stores a JSON config resource. saveConfig tracks a download event and, for non-empty
 * JSON, writes the raw text to app preferences under the key "config"; loadConfigResource reads
 * that stored text, falling back to a bundled asset file, and keeps both the raw text and its
 * "config" object on the result. Every config request saved here shares that single preference
 * key.
 */
package com.quavivik.update.loader;

import android.content.Context;

import com.quavivik.common.util.AppUtils;
import com.quavivik.framework.analytics.EventTracker;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.preference.AppPreferences;
import com.quavivik.resource.ResourceIds;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ConfigResult;
import com.quavivik.update.model.UpdateInfo;
import com.quavivik.update.stats.StatKeys;
import com.quavivik.update.util.PreferenceStore;
import com.quavivik.update.util.ResourceKeys;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config加载器
 */
public class ConfigLoader implements ResourceLoader {

    
    public static final String configPackageName = "config";

    public static final String configDir = "config";

    @Override
    public ConfigBase loadResource(Context context, ConfigRequest config) {
        return loadConfigResource(context, config);
    }

    public <D extends ConfigRequest> void saveConfig(Context context, D config, String rawJson) {
        trackConfigDownloaded(context, config.getVersion());
        JSONObject origin = new JSONObject();
        // Invalid JSON is dropped silently after the event is tracked, so nothing is stored; valid
        // JSON equal to an empty object is not stored either, since the empty JSONObject
        // serializes to "{}".
        try {
            JSONObject json = new JSONObject(rawJson);
            if (!origin.toString().equals(json.toString())) {
                AppPreferences.putString(ResourceKeys.typeKey(config), "data");
                AppPreferences.putString(configPackageName, rawJson);
            }
        } catch (JSONException e) {
        }
    }

    //数据埋点
    private void trackConfigDownloaded(Context context, String configVersion) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put(StatKeys.appNameKey, context.getString(ResourceIds.LayoutIds.ID_VALUE));
        String appVersion = AppUtils.getVersionName(context) + "." + AppUtils.getVersionCode(context);
        eventMap.put(StatKeys.appVersionKey, appVersion);
        eventMap.put(StatKeys.appChannelKey, AppContext.getInstance().getChannel());
        eventMap.put(StatKeys.packageNameKey, configPackageName);
        eventMap.put(StatKeys.configContentKey, configVersion);

        EventTracker.getInstance().trackEvent(context, StatKeys.configDownloadedEvent, eventMap);
    }


    public <D extends ConfigRequest> ConfigResult loadConfigResource(Context context, D config) {
        ConfigResult result = new ConfigResult();
        // With name "n" this gives "doraemon/config/n/n".
        String name = "doraemon/" + config.getType().toString() + File.separator + config.getResourceName() + File.separator
                + config.getName();
        // The asset file is read on every call because it is passed as the default, but it is used
        // only when nothing has been saved under the key.
        String rawJson = AppPreferences.getString(configPackageName, PreferenceStore.readAssetFile(context, name));
        result.setRawConfig(rawJson);
        parseConfigJson(result);
        return result;
    }

    private void parseConfigJson(ConfigResult result) {

        JSONObject obj = null;
        try {
            String data = result.getRawConfig();
            JSONObject jsonObj = new JSONObject(data);
            obj = jsonObj.optJSONObject("config");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing "config" field or unparsable text both yield an empty JSONObject, so the
        // result is always given a non-null object.
        obj = (obj == null ? new JSONObject() : obj);
        result.setConfig(obj);
    }

    /**
     * Does nothing; in this class new config content is stored through saveConfig instead.
     */
    @Override
    @Deprecated
    public void applyUpdate(Context context, ConfigRequest config, UpdateInfo info) {

    }
}
