/*
 * Hosts an X5HJWebViewLayout. onCreate reads the url and key from the arguments, onCreateView
 * builds the layout, and onViewCreated loads the page with the event stored under that key in
 * WebViewCache's browser stack before telling the single optional listener. Resume and pause are
 * passed on to the WebView. Every activity result is forwarded to the layout, whatever its request
 * code.
 */
package com.quavivik.browser.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.browser.WebViewCache;

/**
 * 承载 X5HJWebViewLayout 的 Fragment：按参数中的 key 从 WebViewCache 取配置和 js 接口，加载 url
 */
public class X5HJWebViewFragment extends Fragment {

    public static final String ARG_URL = "web_view_url";
    public static final String ARG_KEY = "web_view_js_event_key_of_time";

    protected String url;
    protected String jsEventKey;
    private X5HJWebViewLayout webViewLayout;
    private OnWebViewCreatedListener onWebViewCreatedListener;

    /**
     * Arguments are kept when the fragment is recreated, so url and key are read back from them in
     * onCreate.
     */
    public static X5HJWebViewFragment newInstance(String url, String key) {
        X5HJWebViewFragment fragment = new X5HJWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            jsEventKey = getArguments().getString(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webViewLayout = new X5HJWebViewLayout(getActivity(), jsEventKey);
        webViewLayout.setFragment(this);
        return webViewLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The event from the stack goes to loadPage as returned, with no cast.
        webViewLayout.loadPage(url, WebViewCache.getBrowserStack().getEvent(jsEventKey));
        // Only one listener is kept. It must be set before onViewCreated to get this call, and it
        // is called again whenever the view is recreated.
        if (onWebViewCreatedListener != null) {
            onWebViewCreatedListener.onWebViewCreated(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's own resume and pause state in step with the fragment's lifecycle.
        getWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getWebView().onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewLayout != null) {
            // Passes on every request code and leaves it to the layout to decide which results it
            // handles.
            webViewLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewLayout != null) {
            webViewLayout.release();
        }
    }

    /**
     * Replaces any listener set earlier.
     */
    public void setOnWebViewCreatedListener(OnWebViewCreatedListener listener) {
        this.onWebViewCreatedListener = listener;
    }

    /**
     * true 为透明背景
     */
    public void setImmersive(boolean immersive) {
        // Before onCreateView this does nothing, and the value is not kept for later.
        if (webViewLayout != null) {
            webViewLayout.setTransparentBackground(immersive);
        }
    }

    /**
     * 页面有历史时后退，否则结束所在 Activity
     */
    public void handleBackPressed() {
        if (webViewLayout != null) {
            webViewLayout.goBack(null);
        }
    }

    public X5HJWebViewLayout getWebViewLayout() {
        return webViewLayout;
    }

    /**
     * Returns null until onCreateView has built the layout.
     */
    public X5HJWebView getWebView() {
        return webViewLayout == null ? null : webViewLayout.getWebView();
    }

    public interface OnWebViewCreatedListener {
        void onWebViewCreated(X5HJWebViewFragment fragment);
    }
}
