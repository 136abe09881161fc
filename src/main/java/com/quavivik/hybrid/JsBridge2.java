/*
 * Process-wide singleton that connects JavaScript-facing handler objects to WebViews and holds
 * state that all pages share: a map of common parameters, an optional log listener and a registrar
 * that receives handlers. A HandlerRegistrar must be set before registerHandler is called, because
 * handlers passed earlier are dropped. addJsInterface exposes a bridge object to page scripts
 * under the fixed name HJApp. log turns text into a high-priority LOG message only when a listener
 * is set, and otherwise discards it.
 */
package com.quavivik.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.quavivik.hybrid.model.LogMessage;
import com.quavivik.hybrid.model.MessageLevel;
import com.quavivik.image.ImageLoaderUtils;

import java.util.HashMap;

@SuppressLint({ "AddJavascriptInterface", "NewApi" })
public class JsBridge2 {
	// Volatile, so the double-checked locking in getInstance hands other threads a fully
	// constructed object.
	private static volatile JsBridge2 instance;
    private HashMap<String, String> commonParams = new HashMap<>();
    LogListener logListener;
    private HandlerRegistrar registrar;

    private JsBridge2() {
    }

    // The outer null test skips the lock once the instance exists. The inner test stops two
    // threads that both saw null from creating two instances.
    public static JsBridge2 getInstance() {
        if (instance == null) {
            synchronized (JsBridge2.class) {
                if (instance == null) {
                    instance = new JsBridge2();
                }
            }
        }
        return instance;
    }

    public void setRegistrar(HandlerRegistrar registrar) {
        this.registrar = registrar;
    }

    public void setDebugEnabled(boolean debug) {
        // WebView.setWebContentsDebuggingEnabled exists only from API 19, so on older devices this
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
    }

    public static void init(Context ctx) {
        ImageLoaderUtils.init(ctx);
    }

    public <T extends JsBridge> void registerHandler(T handler) {
        if (registrar == null || handler == null) {
            return;
        }
        registrar.register(handler);
    }

    public <T extends JsBridge> void addJsInterface(WebView wv, T bridge) {
        if (bridge != null) {
            wv.addJavascriptInterface(bridge, "HJApp");
        }
    }

	public interface ActionCallback {
		void onAction();
	}

    /**
     * 公用参数
     */
    public HashMap<String, String> getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(HashMap<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public void log(String msg) {
        if (logListener != null) {
            logListener.onLog(new LogMessage(msg, MessageLevel.LOG, LogMessage.PRIORITY_HIGH));
        }
    }

    public interface LogListener {
        void onLog(LogMessage msg);
    }

    public interface HandlerRegistrar {
        <T extends JsBridge> void register(T bridge);
    }
}
