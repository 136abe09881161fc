/*
 * Template for account screens: each subclass supplies a layout id and its view setup, and
 * onCreate calls them in a fixed sequence.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 账号页面的基类：onCreate 中依次设置 onLoadContentViewResId() 的布局、onApplyTheme()、onInitView()
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onLoadContentViewResId());
        onApplyTheme();
        // This runs after setContentView, so findViewById calls in a subclass's onInitView already
        // see the loaded layout.
        onInitView();
    }

    protected abstract int onLoadContentViewResId();

    protected abstract void onInitView();

    protected void onApplyTheme() {
    }

    /**
     * 打开下一级账号页面
     */
    protected void startCascadeActivity(Intent intent) {
        // This is a plain startActivity call; a subclass can override it to change how deeper
        // account screens open.
        startActivity(intent);
    }
}
