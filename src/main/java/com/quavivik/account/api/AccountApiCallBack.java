/*
 * Deprecated callback base that shows the shared loading dialog when a request starts and
 * dismisses it on finish or failure. On failure it picks one message by checking network
 * availability first, then the HTTP status, then the result code, and falls back to the server's
 * own message before returning false.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.R;
import com.quavivik.hybrid.LoadingDialog;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.http.HJAPICallback;

/**
 * API返回值回调接口类
 * 定义了loading框控制以及Token失效判断逻辑。
 */
@Deprecated
public abstract class AccountApiCallBack<Data extends BaseAccountModel> extends HJAPICallback<Data> {

    protected Context mContext;

    public AccountApiCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void onRequestStart() {
        LoadingDialog.getInstance().show(mContext);
    }

    @Override
    public void onRequestFinish() {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public boolean onRequestFail(Data ret, int httpCode) {
        // Messages use the context from AccountRunTime; mContext is used only to show the dialog.
        Context context = AccountRunTime.instance().getContext();
        int code = ret.getCode();
        // Order matters: with no network, that message wins even when an HTTP 400 or a known code
        // is also present.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ClipboardHelper.show(context, R.string.account_code_no_network);
        } else if (httpCode == 400) {
            ClipboardHelper.show(context, R.string.account_code_token_error);
        } else if (code == -8193) {
            ClipboardHelper.show(context, R.string.account_code_access_deny);
        } else if (code == -8196) {
            ClipboardHelper.show(context, R.string.account_code_anonymous_user_disallowed);
        } else if (code == -8194) {
            ClipboardHelper.show(context, R.string.account_code_exceed_quota);
        } else if (code == 50000) {
            ClipboardHelper.show(context, R.string.account_code_invalid_access_token);
        } else if (code == -8197) {
            ClipboardHelper.show(context, R.string.account_code_no_active);
        } else if (code == -1) {
            ClipboardHelper.show(context, R.string.account_code_unknown_error);
        } else {
            String message = ret.getMessage();
            // An empty server message falls back to the same resource as the no-network branch.
            if (TextUtils.isEmpty(message)) {
                ClipboardHelper.show(context, R.string.account_code_no_network);
            } else {
                ClipboardHelper.show(context, message);
            }
        }
        LoadingDialog.getInstance().dismiss();
        //所有的错误都在基类中做了统一的处理，不需要每个地方都重复处理一遍，特殊情况则子类override即可。
        return false;
    }

    /**
     * Looks only at the result code and ignores httpCode, so a 400 does not count here even though
     * onRequestFail handles it separately.
     */
    protected boolean isTokenInValid(Data ret, int httpCode) {
        int code = ret.getCode();
        return code == 50000;
    }
}
