/*
 * Hosts an HJWebViewLayout. The url and key come from the arguments set in newInstance and are
 * read in onCreate. onCreateView builds the layout, and onViewCreated loads the page with the
 * JavaScript event stored under the key in WebViewRegistry's browser stack, then notifies the
 * ready listeners. The fragment also serves as the layout's WebViewListener for file picking. Both
 * the single-Uri and the Uri-array requests store their callback and open a system chooser from
 * the Activity. onActivityResult answers the pending callback with the picked Uri or null, then
 * clears it.
 */
package com.quavivik.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.WebViewRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载 HJWebViewLayout 的 Fragment：按参数中的 key 从 WebViewRegistry 取配置和 js 接口，加载 url；
 * 页面的文件选择交给其他应用，结果经所在 Activity 的 onActivityResult 转回
 */
public class HJWebViewFragment extends Fragment implements HJWebViewLayout.WebViewListener {

    public static final String ARG_URL = "web_view_url";
    public static final String ARG_KEY = "web_view_js_event_key_of_time";
    /**
     * The chooser is started from the Activity, so its result reaches the Activity with this code,
     * and it gets to this fragment only if the Activity passes it on.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x4a01;

    protected String url;
    protected String jsEventKey;
    private HJWebViewLayout webViewLayout;
    private final List<OnReadyListener> readyListeners = new ArrayList<>();
    /**
     * Holds the pending single-Uri upload callback. onActivityResult answers it only when
     * filePathCallback is null.
     */
    private ValueCallback uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Arguments are kept when the fragment is recreated, so url and key are read back from them in
     * onCreate.
     */
    public static HJWebViewFragment newInstance(String url, String key) {
        HJWebViewFragment fragment = new HJWebViewFragment();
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
        // Uses the jsEventKey read in onCreate. For a fragment built without newInstance, the key
        // is null.
        webViewLayout = new HJWebViewLayout(getActivity(), jsEventKey);
        webViewLayout.setFragment(this);
        webViewLayout.setWebViewListener(this);
        return webViewLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the stack to hold a BaseWebBrowserJSEvent under this key; any other
        // type throws ClassCastException here.
        webViewLayout.loadPage(url, (BaseWebBrowserJSEvent) WebViewRegistry.getBrowserStack().getEvent(jsEventKey));
        // Iterates over a copy, so a listener can add more listeners without a
        // ConcurrentModificationException. The list is never cleared, so listeners fire again each
        // time the view is created.
        for (OnReadyListener listener : new ArrayList<>(readyListeners)) {
            listener.onFragmentReady(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webViewLayout stays null if onCreateView never ran.
        if (webViewLayout != null) {
            webViewLayout.release();
        }
    }

    public void addOnReadyListener(OnReadyListener listener) {
        readyListeners.add(listener);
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
            webViewLayout.onBackPressed(null);
        }
    }

    public HJWebViewLayout getWebViewLayout() {
        return webViewLayout;
    }

    public HJWebView getWebView() {
        return webViewLayout == null ? null : webViewLayout.getWebView();
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        // A single-Uri request with no type accepts any file.
        openFileChooserAccept(uploadMsg, "*/*");
    }

    @Override
    public void openFileChooserAccept(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        startFileChooser(intent);
    }

    @Override
    public void openFileChooserCapture(ValueCallback uploadMsg, String acceptType, String capture) {
        // The capture hint is not used, so this opens the same typed picker as
        // openFileChooserAccept.
        openFileChooserAccept(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        filePathCallback = callback;
        // createIntent builds the picker intent from the page's parameters. Returning true tells
        // the WebView the answer will come later, from onActivityResult.
        startFileChooser(params.createIntent());
        return true;
    }

    private void startFileChooser(Intent intent) {
        try {
            // A chooser with no title shows the app picker even when a default handler exists.
            getActivity().startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            // If the picker can't be started, including when getActivity is null, the cancel path
            // answers the pending callback with null so the page does not wait forever.
            onActivityResult(FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // A Uri comes only from RESULT_OK with data. For example, a picked Uri u goes out as
        // Uri[]{u} to the array callback or as u to the single callback, while a cancel sends null
        // to either.
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        // Both fields are cleared after every chooser result, so the next request starts with no
        // callback pending.
        filePathCallback = null;
        uploadMessage = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public interface OnReadyListener {
        void onFragmentReady(HJWebViewFragment fragment);
    }
}
