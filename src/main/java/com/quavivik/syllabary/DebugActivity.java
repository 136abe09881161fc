/*
 * Debug screen that hosts an X5 web view fragment wired to the H5 JS bridge, plus two buttons that
 * load fixed pages into it. The fragment is created with no page in onCreate, and the page is
 * loaded only when a button is pressed.
 */
package com.quavivik.syllabary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.syllabary.html5.H5JSEvent;

public class DebugActivity extends BaseActivity {

    private X5JSWebViewFragment webFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // The empty URL leaves the fragment blank until a button loads something.
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        webFragment = X5JSWebViewFragment.newInstance("", (JsBridge) new H5JSEvent(this));
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_container_debug, webFragment).commitAllowingStateLoss();
        findViewById(R.id.btn_test1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment's web view may not exist yet right after the commit, so this button
                // checks both the fragment and its view before loading and logging.
                if (webFragment != null && webFragment.getWebView() != null) {
                    webFragment.getWebView().loadUrl("http://debugx5.qq.com");
                    Log.d("aaa", "jsWebViewFragment : " + webFragment.toString() + ", webview : " + webFragment.getWebView().toString());
                    Log.d("aaa", "getX5WebViewExtension :  " + webFragment.getWebView().getX5WebViewExtension());
                }
            }
        });

        findViewById(R.id.btn_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webFragment.getWebView().loadUrl("https://www.qq.com");
            }
        });
    }
}
