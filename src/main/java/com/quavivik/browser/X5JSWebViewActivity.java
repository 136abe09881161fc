package com.quavivik.browser;
import android.content.Context;
public class X5JSWebViewActivity {
    public static <T extends DefaultProcessorFactory> void start(Context c, String url, T f, ExtendedBrowserConfig cfg) {}
}
