/*
 * Implements the SonicRuntime hooks on top of Android platform services. The user agent and
 * delayed task scheduling come from two fields that a subclass constructor must fill. Network
 * state comes from NetworkUtils using the application context, and log levels are mapped onto
 * android.util.Log. Cookies are read and written through the shared CookieManager, and response
 * data is wrapped as a WebResourceResponse. Several hooks return fixed values or do nothing.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.quavivik.common.concurrent.TaskExecutor;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.AppContext;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.p;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * {@link SonicRuntime}扩展处理类
 */
public class SonicRuntimeImpl extends SonicRuntime {

    /**
     * Null until a subclass constructor assigns it; a() returns it unchanged.
     */
    protected String userAgent;
    /**
     * A subclass must set this before any task is posted, because a(Runnable, long) dereferences
     * it directly.
     */
    protected TaskExecutor taskExecutor;

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String a() {
        return userAgent;
    }

    @Override
    public void a(Runnable task, long delay) {
        taskExecutor.postDelayed(task, delay);
    }

    @Override
    public void a(CharSequence text, int duration) {

    }

    @Override
    public boolean c() {
        Context appContext = AppContext.getInstance().getContext();
        return NetworkUtils.isNetworkAvailable(appContext);
    }

    @Override
    public String c(String url) {
        return null;
    }

    @Override
    public File d() {
        return super.d();
    }

    @Override
    public boolean b(String url) {
        return true;
    }

    @Override
    public void a(p client, String url, int errorCode) {

    }

    @Override
    public String b() {
        return "sonic-demo";
    }

    @Override
    public void a(String tag, int level, String message) {
        // Only INFO and ERROR keep their own level; WARN, VERBOSE and any other value are logged
        // at debug level.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;

            case Log.ERROR:
                Log.e(tag, message);
                break;

            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public String a(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean a(String url, List<String> cookies) {
        // For an empty URL or a null or empty list, this writes nothing and returns false.
        // Otherwise each cookie string is set against the same URL and the result is true.
        if (!TextUtils.isEmpty(url) && null != cookies && cookies.size() > 0) {
            CookieManager instance = CookieManager.getInstance();
            for (String cookie : cookies) {
                instance.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public Object a(String mimeType, String encoding, InputStream data,
                       Map<String, String> headers) {
        WebResourceResponse resourceResponse = new WebResourceResponse(mimeType,
                encoding, data);
        // setResponseHeaders exists only from API 21, so on older devices the response carries the
        // MIME type, encoding and data without headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse.setResponseHeaders(headers);
        }
        return resourceResponse;
    }
}
