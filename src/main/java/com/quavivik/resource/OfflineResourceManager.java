/*
 * Manages locally stored resource packages of hybrid, plugin and config type through a single
 * process-wide instance. It registers requests, decides which version to use, builds the loaded
 * resource and asks a remote service for updates. The version choice weighs the version bundled in
 * assets against the one recorded in preferences and whether that version's extracted folder
 * exists, then writes the winner and its source type, asset or data, back to preferences.
 * createResourceInstance reads that stored version and picks a loader by resource type. Update
 * checks send three requests (hybrid, plugin, config), and their handlers apply results through
 * the loaders and clear the shared preparedListener, which prepareWithListener sets and which
 * force updates are reported to.
 */
package com.quavivik.resource;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.common.concurrent.AsyncLoader;
import com.quavivik.common.concurrent.BackgroundTask;
import com.quavivik.common.util.ConvertUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.http.SimpleResponseHandler;
import com.quavivik.framework.preference.AppPreferences;
import com.quavivik.update.callback.DownloadStatus;
import com.quavivik.update.callback.ResourceUpdater;
import com.quavivik.update.callback.ResultCallback;
import com.quavivik.update.check.UpdateChecker;
import com.quavivik.update.loader.ConfigLoader;
import com.quavivik.update.loader.OfflinePackageLoader;
import com.quavivik.update.loader.PluginLoader;
import com.quavivik.update.loader.ResourceRegistry;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ForceUpdateResult;
import com.quavivik.update.model.StoragePaths;
import com.quavivik.update.model.UpdateInfo;
import com.quavivik.update.model.UpdateResult;
import com.quavivik.update.util.PreferenceStore;
import com.quavivik.update.util.ResourceKeys;
import com.quavivik.update.util.StatsReporter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineResourceManager implements ResourceUpdater
{
    /**
     * EMPTY_PREFIX, EMPTY_SUFFIX, EMPTY_DEFAULT and EMPTY_SEPARATOR all hold the empty string;
     * EMPTY_DEFAULT is the preference fallback meaning no version is recorded.
     */
    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";
    public static final String ASSET_URL_PREFIX = "asset://"; // 内置
    public static final String DATA_URL_PREFIX = "data:/"; // 增量更新
    /**
     * Values stored under the type key by writeVersion to record whether the chosen version comes
     * from the bundled assets or from downloaded data.
     */
    public static final String ASSET_TYPE = "asset";
    public static final String DATA_TYPE = "data";
    public static final String HISTORY_TYPE = "history";
    public static final String EMPTY_DEFAULT = EMPTY_PREFIX; // 没有版本
    private static final String EMPTY_SEPARATOR = EMPTY_PREFIX;
    private static final String NO_VERSION = "-1";
    /**
     * volatile is required for the double-checked locking in getInstance.
     */
    private static volatile OfflineResourceManager instance = null;
    private UpdateCallback updateCallback;
    /**
     * Only one listener is held: a later prepareWithListener replaces an earlier one, and any
     * arriving update response sets it back to null.
     */
    private PreparedListener preparedListener;
    /**
     * 标记资源管理器是否进行过初始化
     */
    private boolean initialized;

    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * 调用时会检查初始化版本并开启远程更新检测流程
     *
     * @deprecated 推荐使用:
     * {@link #prepareWithListener(Context, ConfigRequest, PreparedListener)}
     * {@link #updateResourceWithCallback(Context, ConfigRequest, ResultCallback)}
     * {@link #downloadResourceBatch(Context, List)}
     * {@link #resolveResource(Context, ConfigRequest)}
     */
    @Override
    @Deprecated
    public void updateResource(final Context context, final ConfigRequest request)
    {
        // registe at first
        ResourceRegistry.putResource(request.getName(), request);

        // Version resolution reads asset files and preferences on a background thread; the update
        // check starts on the foreground afterwards.
        AsyncLoader.execute(new BackgroundTask(null)
        {

            @Override
            protected Object onDoInBackground(Object params)
            {
                resolveVersion(context, request);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Object result)
            {
                // init current version
                String currentVersion = AppPreferences.getString(ResourceKeys.pathKey(request), EMPTY_DEFAULT);
                request.setVersion(currentVersion);
                // can check update
                checkUpdate(context, request);

                // Set only after the update check has been started, and only by this deprecated
                // path.
                initialized = true;
            }
        });
    }

    public static OfflineResourceManager getInstance()
    {
        if (instance == null)
        {
            synchronized (OfflineResourceManager.class)
            {
                if (instance == null)
                {
                    instance = new OfflineResourceManager();
                }
            }
        }
        return instance;
    }

    private OfflineResourceManager()
    {
    }

    /**
     * 获取目前使用的资源版本号 1. 如果assets目录的version信息和当前使用的版本信息都存在 2. 比较两个值大小 3. 大的标记为当前使用的版本
     */
    private static String resolveVersion(Context context, ConfigRequest request)
    {
        // An asset version that cannot be read comes back as the empty string, never null.
        String assetVersion = getAssetVersion(context, request);

        String currentVersion = AppPreferences.getString(ResourceKeys.pathKey(request), EMPTY_DEFAULT);
        String versionType = AppPreferences.getString(ResourceKeys.typeKey(request), EMPTY_DEFAULT);

        Logger.info("assetVersion:" + assetVersion + ",currentVersion:" + currentVersion);

        // When the stored type is asset, the bundled version is written and returned without
        // looking at extracted folders.
        if (TextUtils.equals(ASSET_TYPE, versionType))
        {
            return writeVersion(request, assetVersion, ASSET_TYPE);
        }

        return chooseVersion(context, request, assetVersion, currentVersion);
    }

    private static String chooseVersion(Context context, ConfigRequest request, String assetVersion, String currentVersion)
    {
        // The current version doubles as the folder name, so an empty current version or a missing
        // folder falls back to the bundled version.
        boolean isResourceExtracted = isResourceExtracted(context, request, currentVersion);
        ArrayList<ConfigEntry> entries = loadVersionEntries(request);

        if (TextUtils.isEmpty(currentVersion) || !isResourceExtracted)
        {
            return writeVersion(request, assetVersion, ASSET_TYPE);
        }

        if (TextUtils.isEmpty(entries.get(0).path))
        {
            // Example: asset 1.0.9 against current 1.0.10 compares below zero, so the downloaded
            // 1.0.10 is kept as data; asset 1.1 against 1.0.10 selects the asset.
            if (compareVersion(assetVersion, currentVersion) <= 0)
            {
                return writeVersion(request, currentVersion, DATA_TYPE);
            }
            else
            {
                return writeVersion(request, assetVersion, ASSET_TYPE);
            }
        }

        if (containsVersion(assetVersion, entries))
        {
            return writeVersion(request, currentVersion, DATA_TYPE);
        }

        return writeVersion(request, assetVersion, ASSET_TYPE);
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.0.10" is newer than "1.0.9". A part
     * that is no number counts as 0; versions equal as numbers are compared as text.
     */
    private static int compareVersion(String a, String b)
    {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++)
        {
            long partA = i < partsA.length ? ConvertUtils.stringToNumber(partsA[i]) : 0;
            long partB = i < partsB.length ? ConvertUtils.stringToNumber(partsB[i]) : 0;
            if (partA != partB)
                return Long.compare(partA, partB);
        }
        // Example: "1.0" against "1.0.0" treats the missing third part as 0, so every part ties
        // and String.compareTo ranks "1.0" as older.
        return a.compareTo(b);
    }

    private static void saveAssetVersion(ConfigRequest request, String assetVersion)
    {
        AppPreferences.putString(ResourceKeys.assetVersionKey(request), assetVersion);
    }

    @NonNull
    private static ArrayList<ConfigEntry> loadVersionEntries(ConfigRequest request)
    {
        // Returns two entries: the recorded asset version and the value under the version key. An
        // entry whose preference is empty keeps a null path and a null version.
        ArrayList<ConfigEntry> entries = new ArrayList<>();
        ConfigEntry e1 = new ConfigEntry();
        ConfigEntry e2 = new ConfigEntry();
        String oldV1 = AppPreferences.getString(ResourceKeys.assetVersionKey(request), EMPTY_DEFAULT);
        String oldV2 = AppPreferences.getString(ResourceKeys.versionKey(request), EMPTY_DEFAULT);
        if (!TextUtils.isEmpty(oldV1))
        {
            e1.path = EMPTY_DEFAULT;
            e1.version = oldV1;
        }
        if (!TextUtils.isEmpty(oldV2))
        {
            e2.path = EMPTY_DEFAULT;
            e2.version = oldV2;
        }

        entries.add(e1);
        entries.add(e2);
        return entries;
    }

    private static boolean containsVersion(String candidate, ArrayList<ConfigEntry> entries)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            if (TextUtils.equals(candidate, entries.get(i).version))
            {
                return true;
            }
        }

        return false;
    }

    private static String writeVersion(ConfigRequest request, String version, String type)
    {
        // An empty version leaves the stored path version untouched, while the type is written
        // every time; the version is returned either way, so a caller may get "" while preferences
        // still hold an older value.
        if (!TextUtils.isEmpty(version))
            AppPreferences.putString(ResourceKeys.pathKey(request), version);
        AppPreferences.putString(ResourceKeys.typeKey(request), type);
        return version;
    }

    private static boolean isResourceExtracted(Context context, ConfigRequest request, String version)
    {
        // The layout is root path, type name, resource name, then version; the root path is joined
        // to the type name directly, without a separator.
        String filePath = StoragePaths.getRootPath(context) + request.getType().getTypeName() + File.separator + request.getResourceName() + File.separator + version;

        return new File(filePath).exists();
    }

    private static String getAssetVersion(Context context, ConfigRequest request)
    {
        String assetVersion = readVersionFile(context, request);
        if (assetVersion == null)
        {
            assetVersion = EMPTY_DEFAULT;
        }

        return assetVersion;
    }

    public static String readVersionFile(Context context, ConfigRequest request)
    {
        // Config resources have no bundled version file, so their asset version always resolves to
        // the empty string.
        if (context == null || request == null || request.getType() == ResourceType.CONFIG)
        {
            return EMPTY_DEFAULT;
        }

        // Relative path inside the app's assets: a fixed folder, then type name, resource name and
        // version.txt.
        String relativePath = "doraemon" + File.separator + request.getType().getTypeName() + File.separator
                + request.getResourceName() + File.separator + "version.txt";
        return PreferenceStore.readAssetFile(context, relativePath);
    }

    /**
     * 批量处理下载操作的旧接口。
     *
     * @param context  上下文
     * @param requests 将要批量下载的包裹主要包含包裹名称和版本信息。
     * @deprecated api have replaced.
     * {@link #downloadResourceBatch(Context, List)}
     * {@link #resolveResource(Context, ConfigRequest)}
     */
    @Override
    @Deprecated
    public void updateResourceBatch(Context context, List<ConfigRequest> requests)
    {
        // registe at first
        for (ConfigRequest r : requests)
        {
            // Each call starts its own background resolution and update check, so a batch of n
            // requests makes n separate checks.
            updateResource(context, r);
        }
    }

    @Override
    public void updateResourceWithCallback(final Context context, ConfigRequest request, final ResultCallback callback)
    {
        // callback.onComplete can run twice: once synchronously with the local resource, and again
        // with a ForceUpdateResult if a hybrid force update arrives before the listener is
        // cleared.
        prepareWithListener(context, request, new PreparedListener()
        {

            @Override
            public <D extends ConfigBase> void onPreparedFinished(D resource)
            {
                callback.onComplete(resource);
            }
        });
    }

    @Deprecated
    public void prepareWithListener(Context context, ConfigRequest request, PreparedListener listener)
    {
        // Stored before the check so applyUpdateResult can report a force update to it.
        preparedListener = listener;
        // ensureRegistered resolves and stores the version, which createResourceInstance then
        // reads back from preferences.
        request = ensureRegistered(context, request);
        if (listener != null)
        {
            ConfigBase resource = createResourceInstance(context, request);
            listener.onPreparedFinished(resource);
        }
        
        /**
         * 如果检测到无网络连接，则直接取消，不在进行网络检测/
         */
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // checkUpdate calls ensureRegistered again, so version resolution runs a second time.
            checkUpdate(context, request);
        }
    }

    @Override
    public ConfigBase resolveResource(Context context, ConfigRequest request)
    {
        // Runs version resolution and loading on the calling thread and starts no update check.
        return createResourceInstance(context, ensureRegistered(context, request));
    }

    /**
     * 批量完成初始化后再检测远程更新
     *
     * @param requests 将要批量下载并完成本地存储工作。
     */
    @Override
    public void downloadResourceBatch(final Context context, final List<ConfigRequest> requests)
    {
        // Registers and resolves every request in the background; the remote check starts only
        // after the whole list has been handled.
        AsyncLoader.runInBackground(new Runnable()
        {

            @Override
            public void run()
            {
                for (ConfigRequest request : requests)
                {
                    ensureRegistered(context, request);
                }
            }
        }, new Runnable()
        {

            @Override
            public void run()
            {
                checkUpdateRemote(context, requests);
            }
        });
    }

    /**
     * A name that is already registered keeps its first request object in the registry, so lookups
     * by name in applyUpdateResult find that object and not the one passed here.
     */
    private ConfigRequest ensureRegistered(Context context, ConfigRequest request)
    {
        // registe at first
        if (ResourceRegistry.getResource(request.getName()) == null)
            ResourceRegistry.putResource(request.getName(), request);
        request.setVersion(resolveVersion(context, request));
        return request;
    }

    private static <T extends ConfigRequest> ConfigBase createResourceInstance(Context context, T request)
    {

        // The request's version is replaced by whatever resolveVersion last stored.
        String currentVersion = AppPreferences.getString(ResourceKeys.pathKey(request), EMPTY_DEFAULT);
        request.setVersion(currentVersion);

        Logger.info("Doraemon: getCurrentResourceVersion:" + currentVersion);

        switch (request.getType())
        {
            case HYBRID:
                return new OfflinePackageLoader().loadResource(context, request);
            case CONFIG:
                return new ConfigLoader().loadResource(context, request);
            case PLUGIN:
                return new PluginLoader().loadResource(context, request);
        }

        // Resource types outside the three handled above produce null.
        return null;
    }

    public ConfigRequest findResource(String moduleId)
    {
        return ResourceRegistry.getResource(moduleId);
    }

    public void checkUpdate(Context context, ConfigRequest request)
    {
        Logger.info("check update :" + request.getName() + "version:" + request.getVersion());

        // Re-resolves the version before wrapping the single request in a list.
        request = ensureRegistered(context, request);

        ArrayList<ConfigRequest> list = new ArrayList<>();
        list.add(request);
        checkUpdateRemote(context, list);
    }

    public void checkUpdateRemote(final Context context, final List<ConfigRequest> requests)
    {
        // hybrid
        Logger.info("Doraemon: check update start");
        // Each check receives the full request list and responds on its own. Whichever response
        // arrives first clears preparedListener, so a force update found after another response
        // has already arrived reaches only UpdateListenerRegistry.
        UpdateChecker.checkHybridUpdates(context, requests, EMPTY_SUFFIX, new SimpleResponseHandler()
        {
            @Override
            public void handleSuccess(Serializable entity, int code)
            {
                handleSuccessResult((UpdateResult) entity, code);
            }

            @Override
            public void handleFailure(Serializable entity, int code)
            {
                handleFailureResult((UpdateResult) entity, code);
            }

            public void handleSuccessResult(UpdateResult entity, int code)
            {
                Logger.info("Doraemon: check update result success.");
                applyUpdateResult(context, entity);
                // Cleared after applying, so a force update in this same result still reaches the
                // listener.
                preparedListener = null;
            }

            public void handleFailureResult(UpdateResult entity, int code)
            {
                Logger.error("Doraemon: check update result fail, error message:" + entity.getMessage() + ",code:" + code);
                preparedListener = null;
            }
        });

        // plugin
        UpdateChecker.checkPluginUpdates(context, requests, EMPTY_SUFFIX, new SimpleResponseHandler()
        {
            @Override
            public void handleSuccess(Serializable entity, int code)
            {
                handleSuccessResult((UpdateResult) entity, code);
            }

            @Override
            public void handleFailure(Serializable entity, int code)
            {
                handleFailureResult((UpdateResult) entity, code);
            }

            public void handleSuccessResult(UpdateResult entity, int code)
            {
                Logger.info("Doraemon: check update result success.");
                applyUpdateResult(context, entity);
                preparedListener = null;
            }

            public void handleFailureResult(UpdateResult entity, int code)
            {
                Logger.error("Doraemon: check update result fail, error message:" + entity.getMessage() + ",code:" + code);
                preparedListener = null;
            }
        });

        // config
        UpdateChecker.checkConfigUpdates(context, requests, EMPTY_SUFFIX, new SimpleResponseHandler()
        {
            @Override
            public void handleSuccess(Serializable entity, int code)
            {
                handleSuccessConfig((String) entity, code);
            }

            @Override
            public void handleFailure(Serializable entity, int code)
            {
                handleFailureConfig((String) entity, code);
            }

            public void handleSuccessConfig(String entity, int code)
            {
                Logger.info("Doraemon: check update config result success.");
                // The same config payload is saved for every request in the list, whatever its
                // type.
                for (ConfigRequest request : requests)
                {
                    applyConfigUpdate(context, request, entity);
                }
                preparedListener = null;
            }

            public void handleFailureConfig(String entity, int code)
            {
                Logger.error("Doraemon: check update config result fail, error message:" + entity + ",code:" + code);
                preparedListener = null;
            }
        });
    }

    private void applyConfigUpdate(Context context, ConfigRequest request, String updateInfo)
    {
        if (!TextUtils.isEmpty(updateInfo))
        {
            // An empty string is saved when the body is not valid JSON or has no data field.
            String config = extractJsonData(updateInfo);
            new ConfigLoader().saveConfig(context, request, config);
        }
        else
        {
            Logger.error("Doraemon: check update result is null");
        }
    }

    @Deprecated
    private void applyDefaultConfig(Context context, String updateInfo)
    {
        ConfigRequest request = ResourceRegistry.getResource("config.json");
        applyConfigUpdate(context, request, updateInfo);
    }

    private String extractJsonData(String json)
    {
        String config = "";
        try
        {
            JSONObject body = new JSONObject(json);
            config = body.optString("data");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return config;
    }

    private void applyUpdateResult(Context context, UpdateResult result)
    {
        if (result != null && result.getUpdateInfos() != null)
        {
            for (int i = 0; i < result.getUpdateInfos().size(); i++)
            {
                UpdateInfo info = (UpdateInfo) result.getUpdateInfos().get(i);
                // Results are matched to requests by name through the registry, so only names
                // registered earlier take effect.
                ConfigRequest request = ResourceRegistry.getResource(info.getName());

                // Stats are reported before the null check below; reportUpdateStatus guards
                // against a null request itself.
                reportUpdateStatus(context, info, request);
                if (request == null || request.getType() == null)
                    continue;

                switch (request.getType())
                {
                    case HYBRID:
                        boolean forceUpdate = info.isForceUpdate();
                        String forceUpdateUrl = info.getForceUpdateUrl();

                        // A force update notifies both the prepared listener and the global
                        // registry, passing the URL under "force_update_url".
                        if (forceUpdate)
                        {
                            ForceUpdateResult forceUpdateResult = new ForceUpdateResult();
                            forceUpdateResult.setForceUpdate(true);
                            forceUpdateResult.setForceUpdateUrl(forceUpdateUrl);
                            if (preparedListener != null)
                                preparedListener.onPreparedFinished(forceUpdateResult);

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("force_update_url", forceUpdateUrl);
                            UpdateListenerRegistry.getInstance().notifyListeners(request,
                                    DownloadStatus.FORCE_UPDATE_NEEDED, params);
                        }

                        // The update is applied whether or not a force update was flagged.
                        new OfflinePackageLoader().applyUpdate(context, request, info);
                        break;
                    case PLUGIN:
                        new PluginLoader().applyUpdate(context, request, info);
                        break;
                    // Config entries here only get stats reported; config content arrives through
                    // the config check.
                    default:
                        break;
                }
            }
        }
        else
        {
            Logger.error("Doraemon: check update result is null");
        }
    }

    /**
     * 每次更新都需要统计相应的打点信息。
     *
     * @param context 上下文
     * @param info    更新信息数据
     * @param request 请求数据
     */
    private void reportUpdateStatus(Context context, UpdateInfo info, ConfigRequest request)
    {
        // the update list may name a resource that was never registered
        if (request == null || request.getType() == null)
        {
            return;
        }

        // Stays empty for unhandled types, which suppresses the report.
        String key = EMPTY_SEPARATOR;
        switch (request.getType())
        {
            case HYBRID:
                key = "Bi_offlinepackage_haveUpdate";
                break;
            case CONFIG:
                key = "Bi_config_haveUpdate";
                break;
            case PLUGIN:
                key = "Bi_plugin_haveUpdate";
                break;
        }

        if (!TextUtils.isEmpty(key))
            StatsReporter.reportEvent(context, key, info);
    }

    public void clearPreparedListener()
    {
        preparedListener = null;
    }

    @Deprecated
    public UpdateCallback getCallback()
    {
        return updateCallback;
    }

    @Deprecated
    public void setCallback(UpdateCallback updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    @Deprecated
    public interface UpdateCallback
    {

        void onUpdateResult(ConfigRequest request, int needForceUpdate);

        void onConfigResult(String result);
    }

    public interface PreparedListener
    {
        /**
         * 资源更新准备完成状态回调
         *
         * @param resource 根据不同类型确定不同结果
         */
        <D extends ConfigBase> void onPreparedFinished(D resource);

    }

    /**
     * Holds one recorded version; path is only ever set to the empty string.
     */
    private static class ConfigEntry
    {
        String path;
        String version;
    }
}
