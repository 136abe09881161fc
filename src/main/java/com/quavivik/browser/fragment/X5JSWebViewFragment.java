package com.quavivik.browser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.WebCacheManager;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.browser.view.X5HJWebViewFragment;
import com.quavivik.browser.view.X5HJWebViewLayout;
import com.quavivik.hybrid.JsBridge;

@Deprecated
public class X5JSWebViewFragment extends X5HJWebViewFragment {

    /**
     * Shared by every instance; each newInstance call overwrites it, so it always holds the bridge
     * from the most recent call.
     */
    protected static JsBridge sEventTarget;

    /**
     * touch callback
     */
    private OnTouchCallback touchCallback;

    /**
     * load callback, clears the error flag of the layout
     */
    private WebViewHelper.LoadCallback lifecycleCallback = new WebViewHelper.LoadCallback() {
        @Override
        public void onPrepared() {
            // Clears the error flag left by an earlier load before the new one starts.
            getWebViewLayout().setHasError(false);
        }
    };

    /***
     * Create JSWebViewFragment with JSWebView.
     *
     * @param url      url of webview.
     * @param jsBridge {@link JsBridge}
     * @param <T>      {@link JsBridge}
     * @return JSWebViewFragment
     */
    public static <T extends JsBridge> X5JSWebViewFragment newInstance(String url,
                                                                       T jsBridge) {
        return newInstance(url, jsBridge, null);
    }

    /**
     * Create JSWebViewFragment with JSWebView.
     *
     * @param url                   url of webview.
     * @param jsBridge              {@link JsBridge}
     * @param extendedBrowserConfig config of the browser, the default one is used when null.
     * @param <T>                   {@link JsBridge}
     * @return JSWebViewFragment
     */
    public static <T extends JsBridge> X5JSWebViewFragment newInstance(String url,
                                                                       T jsBridge,
                                                                       ExtendedBrowserConfig extendedBrowserConfig) {
        // A null config is replaced by the default from HJBrowser before it is stored.
        if (extendedBrowserConfig == null) {
            extendedBrowserConfig = X5WebBrowser.getInstance().getDefaultConfig();
        }
        X5JSWebViewFragment fragment = new X5JSWebViewFragment();
        Bundle args = new Bundle();
        // This time string keys the config and bridge in the browser stack and is also stored in
        // the arguments. Calls in the same millisecond still get distinct keys.
        String currentTime = WebCacheManager.nextEventKey();
        args.putString("web_view_url", url);
        args.putString("web_view_js_event_key_of_time", currentTime);
        sEventTarget = jsBridge;
        WebViewCache.getBrowserStack().putBrowser(currentTime, extendedBrowserConfig);
        WebViewCache.getBrowserStack().putEvent(currentTime, jsBridge);
        // Arguments are attached before returning; Android keeps them when it recreates the
        // fragment.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //install touch dispatcher
        installTouchDispatcher();
    }

    /**
     * Installs nothing if the web view is absent, and never retries. This replaces any touch
     * listener already set on the web view.
     */
    private void installTouchDispatcher() {
        if (getWebViewLayout().getWebView() == null) {
            return;
        }

        getWebViewLayout().getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The size is read once per event. Every listener gets the event, and their return
                // values are ignored.
                long size = getWebViewLayout().getWebView().getTouchListeners().size();

                for (int index = 0; index < size; index++) {
                    getWebViewLayout().getWebView().getTouchListeners().get(index).onTouch(v, event);
                }
                // Only the callback decides consumption. With no callback, false lets the web view
                // handle the touch.
                if (touchCallback != null) {
                    return touchCallback.onTouch(v, event);
                }
                return false;
            }
        });
    }


    /**
     * Loads the url into the web view with the load callback.
     */
    public void attachWebView() {
        // Does nothing without a web view or an attached activity.
        if (getWebViewLayout().getWebView() == null || getActivity() == null) {
            return;
        }
        WebViewHelper.loadUrlWithCallback(getActivity(), getWebViewLayout().getWebView(), url,
                lifecycleCallback);
    }

    public void setTouchCallback(OnTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Clears the listener of the layout.
     */
    public void clearListener() {
        if (getWebViewLayout() == null) {
            return;
        }

        // The cast selects which goBack overload receives null.
        getWebViewLayout().goBack((X5HJWebViewLayout.OnBackPressedListener) null);
    }

    public X5HJWebView getWebView() {
        // Returns null while there is no layout.
        if (getWebViewLayout() == null) {
            return null;
        }

        return getWebViewLayout().getWebView();
    }


    @Override
    public void onDestroy() {
        // Releases the web view after super only if it still exists.
        super.onDestroy();
        if (getWebViewLayout() == null || getWebViewLayout().getWebView() == null) {
            return;
        }
        getWebViewLayout().getWebView().release();
    }

    /**
     * Returning true consumes the touch event.
     */
    public interface OnTouchCallback {
        boolean onTouch(View v, MotionEvent event);
    }
}
