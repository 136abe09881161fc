/*
 * Shared string constants for tracking: event names grouped by request, available update and
 * finished download for each resource type, plus keys for event parameters such as app version,
 * channel and package name. It also holds the name of the per-package config file that
 * OfflinePackageLoader reads, the version file name, and the "1" and "0" flag values.
 */
package com.quavivik.update.stats;

public class StatKeys {
	/**
	 * 请求相关
	 */
	public static final String pluginRequestEvent = "Bi_plugin_request";
	public static final String configRequestEvent = "Bi_config_request";
	public static final String offlinePackageRequestEvent = "Bi_offlinepackage_request";

	/**
	 * 有更新相关
	 */
	public static final String offlinePackageHaveUpdateEvent = "Bi_offlinepackage_haveUpdate";
	public static final String configHaveUpdateEvent = "Bi_config_haveUpdate";
	public static final String pluginHaveUpdateEvent = "Bi_plugin_haveUpdate";

	/**
	 * 已经下载更新情况
	 */
	public static final String offlinePackageDownloadedEvent = "Bi_offlinepackage_downloaded";
	public static final String configDownloadedEvent = "Bi_config_downloaded";
	public static final String pluginDownloadedEvent = "Bi_plugin_downloaded";

	//组织参数等
	public static final String appVersionKey = "app_version";
	public static final String appChannelKey = "app_channel";
	public static final String appNameKey = "app_name";
	public static final String packageNameKey = "package_name";
	public static final String packageVersionKey = "package_version";
	public static final String isForceKey = "is_force";

	public static final String configContentKey = "config_content";
	/**
	 * Read from inside each offline package directory, e.g. "/r/hybrid/p/5/mmpconfig.json".
	 */
	public static final String mmpConfigFileName = "mmpconfig.json";
	public static final String flagTrue = "1";
	public static final String flagFalse = "0";
	public static final String versionFileName = "version.txt";

	public static final String forceUpdateUrlKey = "force_update_url";
}
