// Stand-in for Tencent VasSonic (no registry serves it): the session client (obfuscated name p) that loads pages into its web view.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class p {
    SonicSession session;

    /** Loads a url. */
    public abstract void a(String url, Bundle extraData);

    /** Loads html with a base url. */
    public abstract void a(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /** Loads html with a base url and request headers. */
    public abstract void a(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);

    /** The client is ready: its session hands the page load back to it. */
    public void startLoading() {
        if (session != null) {
            session.onClientReady();
        }
    }

    /** A page finished loading; the session has no server to report to. */
    public void b(String url) {
    }
}
