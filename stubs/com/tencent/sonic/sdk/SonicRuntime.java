// Stand-in for Tencent VasSonic (no registry serves it): SonicRuntime, the host hooks under their obfuscated names.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    /** User agent. */
    public abstract String a();

    /** Posts a task after a delay. */
    public abstract void a(Runnable task, long delay);

    /** Shows a message. */
    public abstract void a(CharSequence text, int duration);

    /** Whether the network can be used. */
    public abstract boolean c();

    public abstract String c(String url);

    /** Cache folder of the sessions. */
    public File d() {
        File dir = new File(context.getCacheDir(), "sonic");
        dir.mkdirs();
        return dir;
    }

    /** Whether a url may be opened as a session. */
    public abstract boolean b(String url);

    /** Error of a session client. */
    public abstract void a(p client, String url, int errorCode);

    /** Current user account. */
    public abstract String b();

    /** Log. */
    public abstract void a(String tag, int level, String message);

    /** Cookie of a url. */
    public abstract String a(String url);

    /** Stores cookies of a url. */
    public abstract boolean a(String url, List<String> cookies);

    /** Resource response for the web view. */
    public abstract Object a(String mimeType, String encoding, InputStream data, Map<String, String> headers);
}
