/*
 * Account screen with one click listener that dispatches on view id to the security settings, the
 * avatar picker or logout. The nickname is read in onResume rather than onCreate, so it is
 * refreshed each time the screen returns to the foreground, for example after the avatar or
 * security screen closes.
 */
package com.quavivik.syllabary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.account.app.SelectAvatarActivity;
import com.quavivik.syllabary.login.AccountHelper;

/**
 * 我的账号：显示昵称，进入账号安全、更换头像，退出登录
 */
public class MyAccountInfoActivity extends Activity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAccountInfoActivity.class);
        // Starting an Activity from a non-Activity Context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity caller keeps the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_info);
        findViewById(R.id.my_account_secure).setOnClickListener(this);
        findViewById(R.id.my_account_avatar).setOnClickListener(this);
        findViewById(R.id.my_account_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.my_account_name)).setText(AccountHelper.getInstance().getNickName2());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_account_secure) {
            SecureSettingActivity.start(this, false, false);
        } else if (id == R.id.my_account_avatar) {
            SelectAvatarActivity.start(this);
        } else if (id == R.id.my_account_logout) {
            // Logout happens first, then this screen closes in the same click, so it is not left
            // showing the old nickname.
            AccountHelper.getInstance().logout2();
            finish();
        }
    }
}
