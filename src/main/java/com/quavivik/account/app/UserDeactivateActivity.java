/*
 * Screen that asks the account API to deactivate the current user, sending the user token and the
 * agreement version. It is opened for a result, and the opener learns the outcome from the result
 * code. On failure, the server response travels back in the result Intent.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quavivik.account.AccountManager;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.UserDeactivateRequest;
import com.quavivik.account.api.model.resp.UserDeactivateResponse;

/**
 * 注销账号：确认后请求注销。成功则登出并以 RESULT_OK 返回；失败以 RESULT_CANCELED 返回，
 * 回复放在 extra "user_deactivate_response"（由打开者显示说明）
 */
public class UserDeactivateActivity extends BaseActivity {

    public static final String EXTRA_RESPONSE = "user_deactivate_response";
    /**
     * 用户同意的注销协议版本
     */
    private static final String AGREEMENT_VERSION = "1";

    /**
     * Because this uses startActivityForResult, the caller's onActivityResult receives the given
     * requestCode together with RESULT_OK or RESULT_CANCELED.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserDeactivateActivity.class), requestCode);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_user_deactivate;
    }

    @Override
    protected void onInitView() {
        setTitle(R.string.hj_account_security_item_deactivate_title);
        findViewById(R.id.user_deactivate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSDKAPI.getInstance().userDeactivate(UserDeactivateActivity.this,
                        new UserDeactivateRequest(AccountManager.instance().getUserToken(), AGREEMENT_VERSION),
                        new AccountSDKAPIRestVolleyCallback<UserDeactivateResponse>() {
                            @Override
                            public void doSuccess(UserDeactivateResponse resp) {
                                // The logout call runs before the result is set and before finish,
                                // so it has already returned by the time the opener sees
                                // RESULT_OK.
                                AccountManager.instance().logout(UserDeactivateActivity.this);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public boolean doFailed(int code, UserDeactivateResponse resp) {
                                // Leaving with Back also yields RESULT_CANCELED, but with no
                                // Intent, so the opener can get a null data or a missing extra.
                                // This putExtra overload needs the response type to be
                                // Serializable or Parcelable.
                                setResult(Activity.RESULT_CANCELED, new Intent().putExtra(EXTRA_RESPONSE, resp));
                                finish();
                                return false;
                            }
                        });
            }
        });
    }
}
