/*
 * Downloads plugin files and resolves the path of the current plugin copy. applyUpdate stores the
 * request, checks that the target path stays under the plugin type folder and starts an
 * asynchronous download straight to the final file path; a matching MD5 then records the version
 * and marks the plugin as stored in data. Each stage reports a DownloadStatus to the listener
 * registry. loadPluginResource turns the stored type into an asset or data path.
 */
package com.quavivik.update.loader;

import android.content.Context;
import android.text.TextUtils;

import com.h.a.r;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.preference.AppPreferences;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.resource.UpdateListenerRegistry;
import com.quavivik.update.callback.DownloadStatus;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.PluginConfig;
import com.quavivik.update.model.StoragePaths;
import com.quavivik.update.model.UpdateInfo;
import com.quavivik.update.stats.StatKeys;
import com.quavivik.update.util.Md5Utils;
import com.quavivik.update.util.ResourceKeys;
import com.quavivik.update.util.StatsReporter;

import java.io.File;
import java.io.IOException;

/**
 * plugin加载和更新器
 */
public class PluginLoader implements ResourceLoader {

	/**
	 * Set by applyUpdate and read by the download callbacks when they fire, so they report the
	 * request from the latest applyUpdate on this instance.
	 */
	private ConfigRequest currentResource;

	@Override
	public ConfigBase loadResource(Context context, ConfigRequest config) {
		return loadPluginResource(context, config);
	}

	private void startDownload(final Context context, final UpdateInfo config, final String pluginPath) {
		RestVolleyDownload download = new RestVolleyDownload(context);
		download.url(config.getDownloadUrl()).download(pluginPath, new RestVolleyDownload.OnDownloadListener() {

			@Override
			public void onDownloadStart(String url) {
				Logger.log("download start:" + config.getDownloadUrl() + ",filepath:" + pluginPath);
				UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
						DownloadStatus.DOWNLOADING);
			}

			@Override
			public void onDownloadProgress(String url, long totalLength, long currentPosition, File file,
					int statusCode, r responseHeaders) {
			}

			@Override
			public void onDownloadSuccess(String url, File file, int statusCode, r responseHeaders) {
				Logger.log("download success, file path:" + file.getPath());
				// 下载完成,触发消息
				UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
						DownloadStatus.DOWNLOADED);
				// There is no unpack step: once the checksum matches, the file at pluginPath is
				// the plugin and these preferences switch loading to it; on a mismatch the file is
				// not deleted here and the type key is left unchanged.
				if (verifyDownload(file, config)) {

					// 数据埋点
					StatsReporter.reportEvent(context, StatKeys.pluginDownloadedEvent, config);
					AppPreferences.putString(ResourceKeys.pathKey(currentResource), config.getVersion());
					AppPreferences.putString(ResourceKeys.typeKey(currentResource), "data");
				}
			}

			@Override
			public void onDownloadFailure(String url, Exception e, int statusCode, r responseHeaders) {
				Logger.log("download failure, code:" + statusCode);
				UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
						DownloadStatus.DOWNLOAD_FAILED);
			}

		});
	}

	private boolean verifyDownload(File file, UpdateInfo config) {
		boolean result = verifyMd5(file, config.getMd5());
		UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
				result ? DownloadStatus.VERIFIED : DownloadStatus.VERIFY_FAILED);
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
		// An IOException leaves md5 null and an empty checksum never matches; the match is exact,
		// case included.
		return !TextUtils.isEmpty(md5) && TextUtils.equals(md5, hash);
	}

	@Override
	public void applyUpdate(Context context, ConfigRequest config, UpdateInfo info) {
		this.currentResource = config;
		String pluginPath = buildPluginPath(context, config, info.getVersion());
		// The same folder buildPluginPath starts from, e.g. "/r/plugin/" for root "/r/".
		String pluginRoot = StoragePaths.getRootPath(context) + config.getType().toString() + File.separator;
		// A version such as "../../x" resolves outside that folder, so listeners get
		// DOWNLOAD_FAILED and nothing is downloaded.
		if (!isInsideDir(pluginRoot, pluginPath)) {
			Logger.log("invalid plugin path, version:" + info.getVersion());
			UpdateListenerRegistry.getInstance().notifyListenersWithoutParams(currentResource,
					DownloadStatus.DOWNLOAD_FAILED);
			return;
		}
		startDownload(context, info, pluginPath);
	}

	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/r/pluginx/a" from passing, a path
			// equal to the base fails, and a canonicalization error counts as outside.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public <D extends ConfigRequest> PluginConfig loadPluginResource(Context context, D config) {
		String type = AppPreferences.getString(ResourceKeys.typeKey(config), "");
		String absolutePath = "";
		if (TextUtils.equals(type, "asset")) {
			absolutePath = "assets://doraemon/" + config.getType().toString() + File.separator + config.getResourceName()
					+ File.separator + config.getName();
		} else if (TextUtils.equals(type, "data")) {
			absolutePath = buildPluginPath(context, config, config.getVersion());
		}
		// Name and version always come from the request, even when the path is empty.
		PluginConfig pluginConfig = new PluginConfig();
		pluginConfig.setName(config.getName());
		pluginConfig.setVersion(config.getVersion());
		pluginConfig.setPath(absolutePath);
		return pluginConfig;
	}


	/**
	 * 拼接plugin所在路径
	 */
	private <D extends ConfigRequest> String buildPluginPath(Context context, D config, String version) {
		// With root "/r/", version "3" and name "a.apk", this gives "/r/plugin/a.apk/3/a.apk".
		String path = StoragePaths.getRootPath(context) + config.getType().toString() + File.separator;
		return path + config.getResourceName() + File.separator + version + File.separator + config.getName();
	}

}
