/*
 * Ties the account login page's web view lifecycle to account-wide state. On create it registers a
 * JS event listener and a network request observer with the shared dispatcher and tracker; on
 * destroy it removes them, notifies any login-page-finish listener and detaches the SDK's
 * login-complete and activity-finish listeners. The event listener forwards JS event names to the
 * SDK's account event listener, and the request observer records BI error-code entries for the
 * Login, MobileMsgLogin and AppOauthUserToCache actions. Activity results go to the social login
 * manager held by SocialBindService, which is cleared on destroy unless state was saved since the
 * last resume.
 */
package com.quavivik.account.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.bi.AccountBIUtils;
import com.quavivik.account.bi.AccountJSLoginModel;
import com.quavivik.account.social.QQLoginListener;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.hybrid.LoadingDialog;
import com.quavivik.browser.WebPlugin;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsEventDispatcher;
import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.hybrid.model.EventData;
import com.quavivik.hybrid.request.RequestTracker;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.social.sdk.SocialSDK;

import java.util.HashMap;

public class AccountWebBrowserLifeCycleCallback extends WebPlugin.WebPluginAdapter {
	/**
	 * True from onSaveInstanceState until the next onWebResume; onWebDestroy reads it to decide
	 * whether the shared SocialBindService is kept or cleared.
	 */
	private boolean mIsNeedSaveState;

	@Override
	public void onWebCreate(Context context, HJWebView webView) {
		super.onWebCreate(context, webView);

		// Both observers are instance fields, so the objects registered here are the same ones
		// removed in onWebDestroy; the dispatcher and tracker are singletons and keep calling them
		// until then.
		JsEventDispatcher.getInstance().addListener(jsEventEmitObserver);
		RequestTracker.getInstance().addListener(jsNetworkRequestObserver);
	}

	@Override
	public void onWebResume(Context context, HJWebView webView) {
		super.onWebResume(context, webView);
		// A resume cancels any earlier save, so a later destroy clears the social bind state
		// again.
		mIsNeedSaveState = false;
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public void onWebDestroy(Context context, HJWebView webView) {
		// When destroy follows a state save with no resume in between, the social login manager is
		// left in place; otherwise clear() drops it and resets the SocialBindService singleton.
		if (!mIsNeedSaveState) {
			SocialBindService.getInstance().clear();
		}

		if (AccountManager.instance().getOnLoginPageFinishListener() != null) {
			AccountManager.instance().getOnLoginPageFinishListener().onFinish();
		}

		JsEventDispatcher.getInstance().removeListener(jsEventEmitObserver);
		RequestTracker.getInstance().removeListener(jsNetworkRequestObserver);
		// Detaches the SDK-wide login callbacks so nothing set for this page is invoked after it
		// is destroyed.
		HJAccountSDK.getInstance().setOnLoginCompleteListener(null);
		HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
	}

	@Override
	public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {
		super.onSaveInstanceState(context, webView, outState);
		mIsNeedSaveState = true;
	}

	@Override
	public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {
		// Null if registerContext was never called or clear() has already run, which is why both
		// branches below check it.
		SocialLoginManager socialLoginManager = SocialBindService.getInstance().getSocialLoginManager();
		if (null != socialLoginManager && null != socialLoginManager.getSsoHandler()) {
			// The SSO handler, when present, receives every activity result regardless of request
			// code.
			socialLoginManager.getSsoHandler().a(requestCode, resultCode, data);
		}

		// QQ login request code with an OK result
		if (requestCode == 11101 && resultCode == -1 && null != socialLoginManager) {
			// Wraps the manager's current social login listener in a QQLoginListener and passes it
			// with the result data to the Tencent object obtained for this context.
			SocialSDK.getTencent(context).a(data, new QQLoginListener(context, socialLoginManager.getOnSocialLoginListener()));
		}
	}

	JsEventDispatcher.JsEventListener jsEventEmitObserver = new JsEventDispatcher.JsEventListener() {
		@Override
		public void onJSEmitEvent(EventData data, String from, JsCallback callback) {
			// A null event is ignored; otherwise only the event name is forwarded, and only when
			// an account event listener is set; from and callback are unused.
			if (null == data) {
				return;
			}

			String eventName = data.getEventName();
			if (HJAccountSDK.getInstance().getOnAccountEventListener() != null) {
				HJAccountSDK.getInstance().getOnAccountEventListener().onEvent(eventName);
			}
		}
	};

	RequestTracker.RequestObserver jsNetworkRequestObserver = new RequestTracker.RequestObserver() {
		@Override
		public void onStart(ApiRequest request) {
			super.onStart(request);

			// Logs a usernameFromJSSDK node whose transfer data is the action name, for example
			// Login, and commits it with no callback.
			if (isLoginRequest(request)) {
				AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
				model.setNodeName("usernameFromJSSDK");
				model.setNetworkTransferData(request.getParams().get("action"));
				AccountBIErrorCodeHelper.getInstance().commit(model, null);
			}
		}

		// TextUtils.equals treats a missing action as unequal, so a request without an action
		// param returns false; only these three exact, case-sensitive names count.
		private boolean isLoginRequest(ApiRequest request) {
			if (request == null || request.getParams() == null) {
				return false;
			}
			String action = request.getParams().get("action");
			return TextUtils.equals("Login", action) || TextUtils.equals("MobileMsgLogin", action) || TextUtils.equals("AppOauthUserToCache", action);
		}

		@Override
		public void onSuccess(ApiRequest request, String result, int statusCode, APIResponse<String> originCallback) {
			// Success is recorded only when the body parses into an AccountJSLoginModel that
			// reports success; an unparseable body or a failing model is passed to onFail so it is
			// logged with error details.
			if (isLoginRequest(request)) {
				AccountJSLoginModel loginModel = JsonUtils.fromJson(result, AccountJSLoginModel.class);
				if (loginModel != null && loginModel.isSuccess()) {
					AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
					model.setNodeName("responseFromJSSDK");
					model.setNetworkTransferData(result);
					// Host and path are joined directly, so host h and path /p give the URL h/p.
					model.setURL(request.getHost() + request.getPath());
					AccountBIErrorCodeHelper.getInstance().commit(model, originCallback);
				} else {
					onFail(request, result, statusCode, originCallback);
				}
			}

		}

		@Override
		public void onFail(ApiRequest request, String result, int statusCode, APIResponse<String> originCallback) {

			AccountJSLoginModel loginModel = JsonUtils.fromJson(result, AccountJSLoginModel.class);
			if (isLoginRequest(request)) {
				AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
				model.setNodeName("responseFromJSSDK");
				model.setNetworkTransferData(result);
				model.setURL(request.getHost() + request.getPath());

				// For statusCode 200 and a body that does not parse, the map holds httpCode 200,
				// errorMessage empty, serverCode -1 and serverMessage empty.
				HashMap<String, Object> errorMap = new HashMap<>();
				errorMap.put("httpCode", statusCode);
				errorMap.put("errorMessage", "");
				errorMap.put("serverCode", loginModel != null ? loginModel.getCode() : -1);
				errorMap.put("serverMessage", loginModel != null ? loginModel.getMessage() : "");
				model.setErrorInfoMap(errorMap);

				AccountBIErrorCodeHelper.getInstance().commit(model, originCallback);
				// The same server code and message, or -1 and empty when parsing failed, are also
				// sent through AccountBIUtils.uploadBI after the commit.
				AccountBIUtils.uploadBI(loginModel != null ? loginModel.getCode() : -1, loginModel != null ? loginModel.getMessage() : "");
			}
		}
	};
}
