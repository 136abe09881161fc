/*
 * Supplies the browser's JS event handling with one processor per hook, choosing between an X5
 * variant and another variant according to AccountOption.isX5Enable. The option is read again on
 * every call and a new processor is built each time, so a change to the option applies to the next
 * hook request. Every hook except getTracetNoProcessor also logs the option at debug level.
 */
package com.quavivik.account.html5;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.browser.ServiceWebJSEvent;
import com.quavivik.browser.processor.BaseFlagAProcessor;
import com.quavivik.browser.processor.BaseFlagBProcessor;
import com.quavivik.browser.processor.BaseFlagCProcessor;
import com.quavivik.browser.processor.BaseFlagDProcessor;
import com.quavivik.browser.processor.BaseWebViewAProcessor;
import com.quavivik.browser.processor.BaseWebViewBProcessor;
import com.quavivik.browser.processor.DisableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebFeatureProcessor;
import com.quavivik.browser.processor.EnableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebViewFeatureProcessor;
import com.quavivik.browser.processor.HJFlagAOffProcessor;
import com.quavivik.browser.processor.HJWebViewOffProcessor;
import com.quavivik.browser.processor.HNFPProcessor;
import com.quavivik.browser.processor.UserInfoProcessor;
import com.quavivik.browser.processor.UserInfoProcessor2;
import com.quavivik.browser.processor.X5FlagAOffProcessor;
import com.quavivik.browser.processor.X5FlagAOnProcessor;
import com.quavivik.browser.processor.X5FlagBOffProcessor;
import com.quavivik.browser.processor.X5FlagBOnProcessor;
import com.quavivik.browser.processor.X5HostCheckProcessor;
import com.quavivik.browser.processor.X5WebViewOffProcessor;
import com.quavivik.browser.processor.X5WebViewOnProcessor;
import com.quavivik.common.util.Logger;
import com.quavivik.jsbridge.action.JsHandler;

public class WebBrowserJSEventLoginImpl extends ServiceWebJSEvent {

	/**
	 * X5 enabled returns X5HostCheckProcessor, otherwise HNFPProcessor; this is the only hook that
	 * does not log the option.
	 */
	@Override
	protected JsHandler getTracetNoProcessor() {

		if (HJAccountSDK.getInstance().getAccountOption().isX5Enable()) {
			return new X5HostCheckProcessor();
		}

		return new HNFPProcessor();
	}


	@Override
	protected BaseFlagDProcessor getShowActionBarDataProcessor() {
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);

		if (isX5Enable) {
			return new X5FlagAOnProcessor();
		}

		return new EnableWebFeatureProcessor();
	}


	@Override
	protected BaseFlagAProcessor getHideActionBarDataProcessor() {

		// Maps to X5FlagAOffProcessor or HJFlagAOffProcessor, both returned as BaseFlagAProcessor.
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);

		if (isX5Enable) {
			return new X5FlagAOffProcessor();
		}

		return new HJFlagAOffProcessor();
	}

	@Override
	protected BaseFlagCProcessor getSetBackgroundTransparentDataProcessor() {

		// Maps to X5FlagBOnProcessor or EnableWebSettingProcessor, both returned as
		// BaseFlagCProcessor.
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5FlagBOnProcessor();
		}

		return new EnableWebSettingProcessor();
	}


	@Override
	protected BaseFlagBProcessor getSetBackgroundNotTransparentDataProcessor() {
		// Maps to X5FlagBOffProcessor or DisableWebSettingProcessor, both returned as
		// BaseFlagBProcessor.
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5FlagBOffProcessor();
		}

		return new DisableWebSettingProcessor();
	}


	@Override
	protected BaseWebViewAProcessor getHideLoadingDataProcessor() {
		// Maps to X5WebViewOffProcessor or HJWebViewOffProcessor.
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5WebViewOffProcessor();
		}
		return new HJWebViewOffProcessor();
	}

	@Override
	protected BaseWebViewBProcessor getShowLoadingDataProcessor() {

		// Maps to X5WebViewOnProcessor or EnableWebViewFeatureProcessor.
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5WebViewOnProcessor();
		}

		return new EnableWebViewFeatureProcessor();

	}


	@Override
	protected JsHandler getServiceEnvironmentDataProcessor() {

		// X5 enabled gives UserInfoProcessor and the other case UserInfoProcessor2, both typed
		// only as JsHandler.
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new UserInfoProcessor();
		}

		return new UserInfoProcessor2();
	}
}
