package com.quavivik.browser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.WebCacheManager;
import com.quavivik.browser.WebViewRegistry;
import com.quavivik.browser.helper.WebViewUtils;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.browser.view.HJWebViewFragment;
import com.quavivik.browser.view.HJWebViewLayout;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;

/**
 * Description: support inject {@link JsBridge} webview fragment
 */
@Deprecated
public class JSWebViewFragment extends HJWebViewFragment
{
    /**
     * Shared by every instance; each newInstance call overwrites it with that call's bridge, so it
     * always holds the bridge from the most recent call.
     */
    protected static JsBridge sEventTarget;

    /**
     * touch callback
     */
    private OnTouchCallback touchCallback;

    /**
     * load callback, clears the error flag of the layout
     */
    private WebViewUtils.PreLoadListener lifecycleCallback = new WebViewUtils.PreLoadListener() {
        @Override
        public void onPreLoad()
        {
             // Clears the error flag set by an earlier load, so a previous failure does not remain
             // on the layout.
             getWebViewLayout().setLoadErrorFlag(false);
        }
    };

    /***
     * Create JSWebViewFragment with JSWebView.
     * @param url url of webview.
     * @param jsBridge {@link JsBridge}
     * @param <T> {@link JsBridge}
     * @return JSWebViewFragment
     */
    public static <T extends JsBridge> JSWebViewFragment newInstance(String url,
                                                                     T jsBridge)
    {
        return newInstance(url, jsBridge, null);
    }

    /**
     * Create JSWebViewFragment with JSWebView.
     * @param url url of webview.
     * @param jsBridge {@link JsBridge}
     * @param extendedBrowserConfig config of the browser, the default one is used when null.
     * @param <T> {@link JsBridge}
     * @return JSWebViewFragment
     */
    public static <T extends JsBridge> JSWebViewFragment newInstance(String url,
                                                                     T jsBridge,
                                                                     BrowserConfig extendedBrowserConfig)
    {
        // A null config is replaced by the manager's default before it is stored below.
        if (extendedBrowserConfig == null) {
            extendedBrowserConfig = BrowserManager.getInstance().getDefaultOptions();
        }
        JSWebViewFragment fragment = new JSWebViewFragment();
        Bundle args = new Bundle();
        // This time string is the key that ties this fragment's arguments to the config and bridge
        // stored below. Calls in the same millisecond still get distinct keys.
        String currentTime = WebCacheManager.nextEventKey();
        args.putString("web_view_url", url);
        args.putString("web_view_js_event_key_of_time", currentTime);
        // Set before registration, so the static field and the stack entry refer to the same
        // bridge.
        sEventTarget = jsBridge;
        WebViewRegistry.getBrowserStack().putBrowser(currentTime, extendedBrowserConfig);
        WebViewRegistry.getBrowserStack().putEvent(currentTime, jsBridge);
        // Arguments are attached before returning; Android keeps fragment arguments when it
        // recreates the fragment.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Calls super first; the dispatcher below reads the web view through the layout.
        super.onViewCreated(view, savedInstanceState);

        //install touch dispatcher
        installTouchDispatcher();
    }

    /**
     * Installs nothing if the web view does not exist yet, and never retries. Because
     * setOnTouchListener holds a single listener, this replaces any listener already set on the
     * web view.
     */
    private void installTouchDispatcher()
    {
        if (getWebViewLayout().getWebView() == null) {
            return;
        }

        getWebViewLayout().getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The size is read once per event. Each listener in the web view's list gets the
                // event, and their return values are ignored.
                long size = getWebViewLayout().getWebView().getTouchListeners().size();
                Logger.debug("jdoe --> onTouch");
                Logger.info("KKKkk-touch" + event.getX() + event.getY());
                for (int index = 0; index < size; index++) {
                    getWebViewLayout().getWebView().getTouchListeners().get(index).onTouch(v, event);
                }
                // Only the callback decides whether the event is consumed. Returning false lets
                // the web view handle the touch itself.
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
    public void attachWebView()
    {
        // Does nothing when there is no web view or the fragment is not attached to an activity.
        if (getWebViewLayout().getWebView() == null || getActivity() == null) {
            return;
        }
        WebViewUtils.loadUrlWithCallback(getActivity(), getWebViewLayout().getWebView(), url,
                lifecycleCallback);
    }

    public void setTouchCallback(OnTouchCallback touchCallback)
    {
        this.touchCallback = touchCallback;
    }

    /**
     * Clears the listener of the layout.
     */
    public void clearListener()
    {
        if (getWebViewLayout() == null) {
            return;
        }

        // The cast selects which overload receives the null listener.
        getWebViewLayout().onBackPressed((HJWebViewLayout.NavigationAdapter) null);
    }

    public HJWebView getWebView()
    {
        // Returns null while there is no layout, so callers must check the result.
        if (getWebViewLayout() == null) {
            return null;
        }

        return getWebViewLayout().getWebView();
    }

    @Override
    public void onDestroy()
    {
        // Calls super first, then releases the web view only if the layout and web view still
        // exist.
        super.onDestroy();
        if (getWebViewLayout() == null || getWebViewLayout().getWebView() == null) {
            return;
        }
        getWebViewLayout().getWebView().release();
    }

    /**
     * The return value becomes the web view's touch result; true consumes the event.
     */
    public interface OnTouchCallback
    {
        public boolean onTouch(View v, MotionEvent event);
    }
}
