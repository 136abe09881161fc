// Stand-in for Tencent VasSonic (no registry serves it): SonicSession; without a server it hands the page load back to the client.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public class SonicSession {
    private final String url;
    private p client;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(p client) {
        if (this.client != null) {
            return false;
        }
        this.client = client;
        client.session = this;
        return true;
    }

    /** The bound client. */
    public p t() {
        return client;
    }

    /** Ends the session and lets the client go. */
    public void u() {
        if (client != null) {
            client.session = null;
            client = null;
        }
    }

    void onClientReady() {
        client.a(url, new Bundle());
    }
}
