/*
 * Exposes service_getEntry to page JavaScript, replying through JsBridge with status 0, the
 * localized success message and entry set to my_account when mContext is set, or with status -1
 * and message fail when it is null.
 */
package com.quavivik.account.html5;

import android.webkit.JavascriptInterface;

import com.quavivik.account.R;
import com.quavivik.browser.SystemJsEvent;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;

public class ServiceJSEvent extends SystemJsEvent {

	public static final String KEY_ENTRY = "entry";

	public static final String ENTRY_MY_ACCOUNT = "my_account";

	@JavascriptInterface
	public void service_getEntry(String request, String callback) {
		if (mContext != null) {
			String entryInfo = ResponseBuilder.create().withStatus(0)
					.withMessage(mContext.getString(R.string.web_browser_request_success))
					.putData(KEY_ENTRY, ENTRY_MY_ACCOUNT)
					.toJson2();
			JsBridge.callJSMethod(mJSCallback, callback, entryInfo);
		} else {
			String message = ResponseBuilder.create().withStatus(-1).withMessage("fail").toJson2();
			JsBridge.callJSMethod(mJSCallback, callback, message);
		}
	}

}
