/*
 * Downloads, checks and unpacks zipped offline packages and resolves where the current copy lives.
 * applyUpdate stores the request in a field, checks that the target paths stay under the type's
 * storage folder, then downloads; the download callback checks the MD5, and a match leads to
 * unzipping, after which preferences record the version and mark the package as stored in data.
 * Each stage reports a DownloadStatus to the listener registry. loadAssembledResource reads those
 * preferences to pick the asset or data copy, parses its mmpconfig.json and builds path and URL
 * strings, falling back once to the asset version named by the version file.
 */
package com.quavivik.update.loader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.h.a.r;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.preference.AppPreferences;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.resource.UpdateListenerRegistry;
import com.quavivik.update.callback.DownloadStatus;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ForceUpdateResult;
import com.quavivik.update.model.MmpConfig;
import com.quavivik.update.model.StoragePaths;
import com.quavivik.update.model.UpdateInfo;
import com.quavivik.update.stats.StatKeys;
import com.quavivik.update.util.Md5Utils;
import com.quavivik.update.util.PreferenceStore;
import com.quavivik.update.util.ResourceKeys;
import com.quavivik.update.util.StatsReporter;
import com.quavivik.update.util.ZipUtils;

import java.io.File;
import java.io.IOException;

public class OfflinePackageLoader implements ResourceLoader {

    public static final String encodingUtf8 = "UTF-8";
    public static final int maxRetry = 1;
    /**
     * Set by applyUpdate and read by every download and unzip callback when it fires, so callbacks
     * report whichever request the latest applyUpdate on this instance stored.
     */
    private ConfigRequest currentResource;
    /**
     * Counts fallback attempts in loadAssembledResource; with maxRetry at 1, at most one fallback
     * happens over the life of this instance, since nothing here resets it.
     */
    private int retryCount = 0;

    @Override
    public ConfigBase loadResource(Context context, ConfigRequest config) {
        return loadAssembledResource(context, config);
    }


    private void startDownload(final Context context, final UpdateInfo config, final String zipPath, final String unzipDir, final String zipVersion) {
        RestVolleyDownload download = new RestVolleyDownload(context);
        // The download is asynchronous; this method returns at once and every later stage runs
        // from the listener.
        download.url(config.getDownloadUrl()).download(zipPath, new RestVolleyDownload.OnDownloadListener() {

            @Override
            public void onDownloadStart(String url) {
                Logger.log("download start:" + config.getDownloadUrl() + ",filepath:" + zipPath);
                UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource, DownloadStatus.DOWNLOADING);
            }

            @Override
            public void onDownloadProgress(String url, long totalLength, long currentPosition, File file, int statusCode, r responseHeaders) {
            }

            @Override
            public void onDownloadSuccess(String url, File file, int statusCode, r responseHeaders) {
                Logger.log("download success, file path:" + file.getPath());
                UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource, DownloadStatus.DOWNLOADED);
                // Unzipping starts only when the MD5 matches; on a mismatch listeners get
                // VERIFY_FAILED and the downloaded zip is not deleted here.
                if (verifyDownload(file, config)) {
                    unzipPackage(context, config, file, unzipDir, zipPath, zipVersion);
                }
            }


            @Override
            public void onDownloadFailure(String url, Exception e, int statusCode, r responseHeaders) {
                Logger.log("download failure, code:" + statusCode + ", exception: " + e);
                UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource, DownloadStatus.DOWNLOAD_FAILED);
            }
        });
    }

    private boolean verifyDownload(File file, UpdateInfo config) {
        boolean result = verifyMd5(file, config.getMd5());
        // Listeners hear VERIFIED or VERIFY_FAILED right after DOWNLOADED and before any unzip
        // status.
        UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource, result ? DownloadStatus.VERIFIED : DownloadStatus.VERIFY_FAILED);
        return result;
    }

    private boolean verifyMd5(File file, String hash) {
        String md5 = null;
        try {
            md5 = Md5Utils.computeMd5(file);
            Logger.log("md5:" + md5 + ",hash:" + hash);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves md5 null, and an empty checksum never counts as a match, so an
        // empty expected hash fails too; the comparison is exact, so a case difference also fails.
        return !TextUtils.isEmpty(md5) && TextUtils.equals(md5, hash);
    }

    private void unzipPackage(final Context context, final UpdateInfo config, File file, final String unzipDir, final String zipPath, final String zipVersion) {

        ZipUtils.unzip(file, unzipDir, new ZipUtils.UnzipCallback() {

            @Override
            public void onUnzipped(String filename) {
                // The zip is deleted as soon as unzipping reports back, whether or not the result
                // turns out usable.
                FileUtils.deleteFile(zipPath);
                if (!TextUtils.isEmpty(filename)) {
                    // unzipDir ends with a separator, so the reported name is joined directly,
                    // e.g. "/r/hybrid/p/5/" plus "dist" checks "/r/hybrid/p/5/dist", which must
                    // exist and hold at least one entry to count as success.
                    File dir = new File(unzipDir + filename);
                    if (dir.exists() && dir.listFiles().length > 0) {
                        Logger.log("unzip success,filepath:" + unzipDir);
                        StatsReporter.reportEvent(context, StatKeys.offlinePackageDownloadedEvent, config);

                        // These writes happen only after a non-empty unzip result; the type key
                        // set to "data" is what loadAssembledResource reads to pick the downloaded
                        // copy.
                        AppPreferences.putString(ResourceKeys.pathKey(currentResource), config.getVersion());
                        AppPreferences.putString(ResourceKeys.typeKey(currentResource), "data");
                        UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource, DownloadStatus.UNZIPPED);
                    } else {
                        Logger.log("unzip file do not exist");
                        UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
                                DownloadStatus.UNZIP_FAILED);
                    }
                } else {
                    Logger.log("unzip failure");
                    UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
                            DownloadStatus.UNZIP_FAILED);
                }

            }
        });
    }


    @Override
    public void applyUpdate(Context context, ConfigRequest config, UpdateInfo info) {
        this.currentResource = config;

        String packageName = config.getResourceName();
        String rootPath = StoragePaths.getRootPath(context);
        // E.g. root "/r/", type hybrid and package "p" at version "5" give zip "/r/hybrid/p.zip"
        // and unzip directory "/r/hybrid/p/5/".
        String offlineRoot = rootPath + config.getType().toString() + File.separator;

        String zipPath = offlineRoot + packageName + ".zip";
        String unzipDir = offlineRoot + packageName + File.separator + info.getVersion() + File.separator;
        // A version or package name that canonicalizes outside the type folder, such as version
        // "../../x", stops here with DOWNLOAD_FAILED and no download.
        if (!isInsideDir(offlineRoot, zipPath) || !isInsideDir(offlineRoot, unzipDir)) {
            Logger.log("invalid package path, version:" + info.getVersion());
            UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource, DownloadStatus.DOWNLOAD_FAILED);
            return;
        }
        startDownload(context, info, zipPath, unzipDir, info.getVersion());
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The base gets a trailing separator before the prefix check, so "/r/hybridx/a" is not
            // accepted under "/r/hybrid", a path equal to the base itself also fails, and a
            // canonicalization error counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public <D extends ConfigRequest> ForceUpdateResult loadAssembledResource(Context context, D config) {
        // The type preference chooses the source: "asset" reads the bundled directory, "data" the
        // downloaded one, and anything else, no value included, gives no config.
        String type = AppPreferences.getString(ResourceKeys.typeKey(config), "");
        String path = "";
        String scheme = "";
        MmpConfig mmpConfig;
        if (TextUtils.equals(type, "asset")) {
            path = findAssetsDir(context, config);
            mmpConfig = readConfigFromDir(context, path);
            scheme = "asset://";
        } else if (TextUtils.equals(type, "data")) {
            path = findDataDir(context, config);
            mmpConfig = readConfigFromPath(path);
            scheme = "data:/";
            AppPreferences.putString(ResourceKeys.versionKey(config), config.getVersion());
        } else {
            mmpConfig = null;
        }
        // 一些读取现象不对，容错。
        ForceUpdateResult result = new ForceUpdateResult();
        // Fallback: switch to the asset copy named by the version file, set the request to that
        // version, and retry once. It also changes the caller's request and stored preferences.
        if (mmpConfig == null && retryCount < maxRetry) {
            String version = resolveDefaultPath(context, config);
            AppPreferences.putString(ResourceKeys.pathKey(config), version);
            AppPreferences.putString(ResourceKeys.typeKey(config), "asset");
            config.setVersion(version);
            retryCount++;
            // If this second pass also finds no config, retryCount has reached maxRetry, so it
            // returns an empty ForceUpdateResult with no path set.
            result = loadAssembledResource(context, config);
        } else if (mmpConfig != null) {
            result.setConfig(mmpConfig);
            String px = scheme + path + File.separator + mmpConfig.getFileName();
            String dirPath = scheme + path + File.separator;

            String onlineUrl = "";
            // The online URL is the result's base URL plus the file name when a base URL is
            // present, and stays empty otherwise.
            if (result.getBaseUrl() != null) {
                onlineUrl = result.getBaseUrl() + mmpConfig.getFileName();
            } else {
                Logger.log("config is null or base online url is null.");
            }
            result.setPath(px);
            result.setDirPath(dirPath);
            result.setUrl(onlineUrl);
            Logger.log("generate Assembled Resource, path:" + px);
        }
        return result;
    }


    private String findAssetsDir(Context context, ConfigRequest config) {
        final String dirPath = "doraemon" + File.separator + config.getType().getTypeName() + File.separator
                + config.getResourceName() + File.separator + config.getVersion();

        String[] dirListPackage = PreferenceStore.listAssetDir(context, dirPath);
        // A failed or empty listing gives "", which readConfigFromDir then turns into a lookup of
        // "/mmpconfig.json".
        return (dirListPackage != null && dirListPackage.length > 0 ? dirPath : "");
    }

    private String findDataDir(Context context, ConfigRequest config) {
        File destDir = new File(StoragePaths.getRootPath(context) + config.getType().getTypeName() + File.separator
                + config.getResourceName() + File.separator + config.getVersion());
        // The directory must exist and list at least one entry; otherwise "" is returned.
        return (destDir.exists() && destDir.listFiles() != null && destDir.listFiles().length > 0 ? destDir.getPath() : "");
    }

    @Nullable
    private MmpConfig readConfigFromDir(Context context, String dirPath) {
        MmpConfig config;
        try {
            Gson gson = new Gson();
            String jsonString = PreferenceStore.readAssetFile(context, dirPath + File.separator
                    + StatKeys.mmpConfigFileName);
            // Malformed JSON gives null through the catch below, and Gson also returns null for
            // null or empty input.
            config = gson.fromJson(jsonString, MmpConfig.class);
        } catch (JsonSyntaxException e) {
            // 配置有问题。
            config = null;
            e.printStackTrace();
        }
        return config;
    }

    @Nullable
    private MmpConfig readConfigFromPath(String path) {

        MmpConfig config;
        try {
            Gson gson = new Gson();
            config = gson.fromJson(readConfigText(path), MmpConfig.class);
        } catch (JsonSyntaxException e) {
            // 配置有问题。
            config = null;
            e.printStackTrace();
        }
        return config;
    }


    private String readConfigText(String path) {
        StringBuilder sb = new StringBuilder();
        String filePath = path + File.separator + StatKeys.mmpConfigFileName;
        sb.append(FileUtils.readFile(filePath, encodingUtf8));
        return sb.toString();
    }

    /**
     * 此方法用于配置文件不正常，用来取得当前使用的版本号，用来定位一个默认的不更新的版本。
     */
    private String resolveDefaultPath(Context context, ConfigRequest config) {
        // A missing version file gives "" instead of null, so the stored preference and the
        // request never receive a null version.
        String version = OfflineResourceManager.readVersionFile(context, config);
        return version == null ? "" : version;
    }
}
