/*
 * Sends update checks for hybrid packages, plugins and config, one request per type, and tracks an
 * event for each request that is actually sent. Each check builds a request through UpdateRequest,
 * adds parameters from the matching entries and hands it to a new UpdateHttpClient, whose response
 * goes directly to the caller's handler.
 */
package com.quavivik.update.check;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.AppUtils;
import com.quavivik.framework.analytics.EventTracker;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.http.SimpleResponseHandler;
import com.quavivik.framework.http.request.BaseRequest;
import com.quavivik.framework.http.request.MmpRequest;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.resource.ResourceIds;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.UpdateResult;
import com.quavivik.update.stats.StatKeys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateChecker {

	/**
	 * Set when a config check is sent; being private and never reset in this class, it lets only
	 * the first qualifying config check per process go out.
	 */
	private static boolean configChecking;

	private static final String baseUrl = "https://mmp.hjapi.com";

	private static final String envCodeAlpha = "QA";
	private static final String envCodeBeta = "YZ";
	private static final String envCodeProd = "PD";

	private static final String hybridPath = "/check_updates/hybrid";
	private static final String pluginPath = "/check_updates/plugin";
	private static final String configPath = "/check_updates/config";

	/**
	 * Alpha maps to the QA code, beta to YZ, and every other environment, production included, to
	 * PD.
	 */
	static String getEnvCode() {
		Environment2 env = AppContext.getInstance().getEnvironment();
		switch (env) {
		case ENV_ALPHA:
			return envCodeAlpha;
		case ENV_BETA:
			return envCodeBeta;
		default:
			return envCodeProd;
		}
	}

	/**
	 * 请求最新Hybrid更新
	 */
	public static void checkHybridUpdates(Context context, List<ConfigRequest> configs, String accessToken,
			final SimpleResponseHandler<UpdateResult> callback) {
		BaseRequest req = new UpdateRequest(accessToken, new MmpRequest(baseUrl, hybridPath)).getRequest();

		boolean hasParams = false;
		// Each HYBRID entry adds its name mapped to its version, e.g. "home" at "3" adds home=3;
		// entries of other types are skipped.
		for (int i = 0; i < configs.size(); i++) {
			if (configs.get(i).getType() == ResourceType.HYBRID) {

				req.addParam(configs.get(i).getName(), configs.get(i).getVersion());
				hasParams = true;
			}
		}
		// With no hybrid entries, an empty list included, nothing is sent, the callback is never
		// called and no event is tracked.
		if (hasParams) {
			UpdateHttpClient hc = new UpdateHttpClient();
			hc.requestUntagged(req, UpdateResult.class, callback);

			trackRequestEvent(context, StatKeys.offlinePackageRequestEvent);
		}

	}

	/**
	 * 请求最新Plugin更新
	 */
	public static void checkPluginUpdates(Context context, List<ConfigRequest> configs, String accessToken,
			final SimpleResponseHandler<UpdateResult> callback) {
		BaseRequest req = new UpdateRequest(accessToken, new MmpRequest(baseUrl, pluginPath)).getRequest();

		boolean hasParams = false;
		for (int i = 0; i < configs.size(); i++) {
			if (configs.get(i).getType() == ResourceType.PLUGIN) {
				req.addParam(configs.get(i).getName(), configs.get(i).getVersion());
				hasParams = true;
			}
		}

		// Same rule: no PLUGIN entries means no request and no event.
		if (hasParams) {
			UpdateHttpClient hc = new UpdateHttpClient();
			hc.requestUntagged(req, UpdateResult.class, callback);

			trackRequestEvent(context, StatKeys.pluginRequestEvent);
		}
	}

	/**
	 * 请求最新Config更新
	 */
	public static void checkConfigUpdates(Context context, List<ConfigRequest> types, String accessToken,
			final SimpleResponseHandler<String> callback) {
		BaseRequest req = new UpdateRequest(accessToken, new MmpRequest(baseUrl, configPath)).getRequest();

		boolean hasParam = false;
		// Config sends no per-resource parameters; the loop only stops at the first CONFIG entry
		// to learn that one exists.
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).getType() == ResourceType.CONFIG) {
				hasParam = true;
				break;
			}
		}

		if (hasParam && !configChecking) {
			configChecking = true;

			UpdateHttpClient hc = new UpdateHttpClient();
			// Delivers the raw String body instead of a parsed UpdateResult.
			hc.requestUntagged(req, String.class, callback);

			trackRequestEvent(context, StatKeys.configRequestEvent);
		}
	}

	// 数据埋点
	private static void trackRequestEvent(Context context, String eventName) {
		Map<String, Object> eventMap = new HashMap<String, Object>();
		String appVersion = AppUtils.getVersionName(context) + "." + AppUtils.getVersionCode(context);
		eventMap.put(StatKeys.appVersionKey, appVersion);
		eventMap.put(StatKeys.appChannelKey, AppContext.getInstance().getChannel());
		eventMap.put(StatKeys.appNameKey,context.getString(ResourceIds.LayoutIds.ID_VALUE));

		// The map is built regardless, but an empty event name tracks nothing.
		if (!TextUtils.isEmpty(eventName)) {
			EventTracker.getInstance().trackEvent(context, eventName, eventMap);
		}
	}
}
