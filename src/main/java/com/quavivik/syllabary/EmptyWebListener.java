/*
 * Implements the WebPlugin callbacks it overrides as empty methods, so it can be handed wherever a
 * WebPlugin is required while ignoring web view creation, resume, pause, stop, destroy, activity
 * results and state saving.
 */
package com.quavivik.syllabary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.WebPlugin;
import com.quavivik.browser.view.HJWebView;

public class EmptyWebListener implements WebPlugin {
    @Override
    public void onWebCreate(Context ctx, HJWebView web) {

    }

    @Override
    public void onWebResume(Context ctx, HJWebView web) {

    }

    @Override
    public void onWebPause(Context ctx, HJWebView web) {

    }

    @Override
    public void onWebStop(Context ctx, HJWebView web) {

    }

    @Override
    public void onWebDestroy(Context ctx, HJWebView web) {

    }

    @Override
    public void onWebActivityResult(Context ctx, HJWebView web, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Context ctx, HJWebView web, Bundle outState) {

    }
}
