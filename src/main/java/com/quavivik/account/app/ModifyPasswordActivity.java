/*
 * Screen that reads the old and new passwords and sends them, together with the current user
 * token, to the account API. On success it flags the password as changed in SecureManager, which
 * calls its registered listeners at once, then shows a message and closes. No failure handling is
 * added here.
 */
package com.quavivik.account.app;

import android.view.View;
import android.widget.EditText;

import com.quavivik.account.AccountManager;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.ChangePasswordRequest;
import com.quavivik.account.api.model.resp.ChangePasswordResponse;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.common.util.ClipboardHelper;

/**
 * 修改登录密码：输入原密码与新密码，修改成功后关闭
 */
public class ModifyPasswordActivity extends BaseActivity {

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onInitView() {
        setTitle(R.string.login_password);
        findViewById(R.id.modify_password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so the latest typed text is sent. Empty
                // strings go to the server unchanged.
                String oldPassword = ((EditText) findViewById(R.id.modify_password_old)).getText().toString();
                String newPassword = ((EditText) findViewById(R.id.modify_password_new)).getText().toString();
                AccountSDKAPI.getInstance().changePassword(ModifyPasswordActivity.this,
                        new ChangePasswordRequest(AccountManager.instance().getUserToken(), oldPassword, newPassword),
                        new AccountSDKAPIRestVolleyCallback<ChangePasswordResponse>() {
                            @Override
                            public void doSuccess(ChangePasswordResponse resp) {
                                // SecureManager calls its listeners synchronously inside this
                                // setter, so they run before the message is shown and before
                                // finish.
                                SecureManager.INSTANCE.setChangedPassword(true);
                                ClipboardHelper.show(ModifyPasswordActivity.this, R.string.modify_password_success);
                                finish();
                            }
                        });
            }
        });
    }
}
