/*
 * Gives all log-upload code one request engine, asked from RestVolley under a fixed name so that
 * every caller requests the same named engine.
 */
package com.quavivik.basejournal;

import android.content.Context;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;

/**
 * 日志上传接口的基类
 */
public class BaseJournal {

    private static final String ENGINE_NAME = "journal";

    /**
     * 日志上传共用的请求引擎
     */
    public static RequestEngine getRequestEngine(Context context) {
        return RestVolley.getEngine(context, ENGINE_NAME);
    }
}
