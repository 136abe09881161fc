/*
 * Base callback for account API calls that sends each response either to doSuccess or to a message
 * shown through ClipboardHelper.show. onSuccess hands any response with a non-zero body status to
 * onFail, so subclasses receive doSuccess only for status 0. onFail checks connectivity first,
 * then HTTP 400, then a fixed set of body statuses, each showing a string resource. Other statuses
 * go to doFailed, whose return value decides whether the server message is shown. Every path
 * through onFail dismisses the shared LoadingDialog.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.R;
import com.quavivik.account.api.model.base.BasicResponce;
import com.quavivik.hybrid.LoadingDialog;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.Map;

public abstract class AccountSDKAPIRestVolleyCallback<T extends BasicResponce> extends RestVolleyCallback<T> {

    @Override
    public final void onSuccess(int statusCode, T response, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        Logger.debug("onSuccess : " + response.getClass().getName() + " " + response.toString());
        // A delivery to onSuccess can still carry a non-zero body status, and that is treated as a
        // failure.
        if (response.getStatus() != 0) {
            onFail(statusCode, response, headers, notModified, networkTimeMs, message);
            return;
        }
        doSuccess(response);
    }

    @Override
    public final void onFail(int statusCode, T response, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        Logger.debug("onFail : " + response.getClass().getName() + " " + response.toString());
        Context context = AppContext.getInstance().getContext();

        // 先检测网络，在特殊处理错误码
        if (!NetworkUtils.isConnected(context)) {
            ClipboardHelper.show(context, R.string.account_code_no_network);
            LoadingDialog.getInstance().dismiss();
            return;
        }

        // HTTP 400 is handled before the body status, so a 400 response never reaches doFailed.
        switch (statusCode) {
            case 400:
                ClipboardHelper.show(context, R.string.account_code_token_error);
                LoadingDialog.getInstance().dismiss();
                return;
        }

        // Each listed status shows its own resource and skips doFailed entirely.
        switch (response.getStatus()) {
            case -1:
                ClipboardHelper.show(context, R.string.account_code_unknown_error);
                break;
            case -8193:
                ClipboardHelper.show(context, R.string.account_code_access_deny);
                break;
            case -8194:
                ClipboardHelper.show(context, R.string.account_code_exceed_quota);
                break;
            case -8196:
                ClipboardHelper.show(context, R.string.account_code_anonymous_user_disallowed);
                break;
            case -8197:
                ClipboardHelper.show(context, R.string.account_code_no_active);
                break;
            case 50000:
                ClipboardHelper.show(context, R.string.account_code_invalid_access_token);
                break;
            default:
                // Returning false from doFailed suppresses the message, but the dialog is still
                // dismissed below. When it returns true and the server message is empty, the
                // no-network string is shown instead.
                if (doFailed(statusCode, response)) {
                    String responseMessage = response.getMessage();
                    if (TextUtils.isEmpty(responseMessage)) {
                        ClipboardHelper.show(context, R.string.account_code_no_network);
                        break;
                    } else {
                        ClipboardHelper.show(context, responseMessage);
                    }
                }
                break;
        }
        // 关闭加载对话框
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Default shows the server message; subclasses override it to handle a status themselves.
     */
    public boolean doFailed(int code, T resp) {
        return true;
    }

    /**
     * Called only for responses whose body status is 0.
     */
    public abstract void doSuccess(T resp);

}
