package com.quavivik.account.html5;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.browser.ServiceWebJSEvent;
import com.quavivik.browser.processor.BackgroundNotTransparentProcessor;
import com.quavivik.browser.processor.BackgroundTransparentProcessor;
import com.quavivik.browser.processor.DisableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebFeatureProcessor;
import com.quavivik.browser.processor.EnableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebViewFeatureProcessor;
import com.quavivik.browser.processor.HJHideActionBarProcessor;
import com.quavivik.browser.processor.HJUserInfoProcessor;
import com.quavivik.browser.processor.HJWebViewOffProcessor;
import com.quavivik.browser.processor.HNFPProcessor;
import com.quavivik.browser.processor.HideActionBarProcessor;
import com.quavivik.browser.processor.HideLoadingProcessor;
import com.quavivik.browser.processor.ShowActionBarProcessor;
import com.quavivik.browser.processor.ShowLoadingProcessor;
import com.quavivik.browser.processor.UserInfoProcessor;
import com.quavivik.browser.processor.X5BackgroundNotTransparentProcessor;
import com.quavivik.browser.processor.X5BackgroundTransparentProcessor;
import com.quavivik.browser.processor.X5HideActionBarProcessor;
import com.quavivik.browser.processor.X5HostCheckProcessor;
import com.quavivik.browser.processor.X5ShowActionBarProcessor;
import com.quavivik.browser.processor.X5WebViewOffProcessor;
import com.quavivik.browser.processor.X5WebViewOnProcessor;
import com.quavivik.common.util.Logger;
import com.quavivik.jsbridge.action.JsHandler;

public class WebBrowserJSEventLoginImpl extends ServiceWebJSEvent {

	@Override
	protected JsHandler getTracetNoProcessor() {

		if (HJAccountSDK.getInstance().getAccountOption().isX5Enable()) {
			return new X5HostCheckProcessor();
		}

		return new HNFPProcessor();
	}


	@Override
	protected ShowActionBarProcessor getShowActionBarDataProcessor() {
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);

		if (isX5Enable) {
			return new X5ShowActionBarProcessor();
		}

		return new EnableWebFeatureProcessor();
	}


	@Override
	protected HideActionBarProcessor getHideActionBarDataProcessor() {

		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);

		if (isX5Enable) {
			return new X5HideActionBarProcessor();
		}

		return new HJHideActionBarProcessor();
	}

	@Override
	protected BackgroundTransparentProcessor getSetBackgroundTransparentDataProcessor() {

		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5BackgroundTransparentProcessor();
		}

		return new EnableWebSettingProcessor();
	}


	@Override
	protected BackgroundNotTransparentProcessor getSetBackgroundNotTransparentDataProcessor() {
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5BackgroundNotTransparentProcessor();
		}

		return new DisableWebSettingProcessor();
	}


	@Override
	protected HideLoadingProcessor getHideLoadingDataProcessor() {
		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5WebViewOffProcessor();
		}
		return new HJWebViewOffProcessor();
	}

	@Override
	protected ShowLoadingProcessor getShowLoadingDataProcessor() {

		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new X5WebViewOnProcessor();
		}

		return new EnableWebViewFeatureProcessor();

	}


	@Override
	protected JsHandler getServiceEnvironmentDataProcessor() {

		boolean isX5Enable = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
		Logger.debug("AccountOption -- X5Enable: " + isX5Enable);
		if (isX5Enable) {
			return new UserInfoProcessor();
		}

		return new HJUserInfoProcessor();
	}
}
