/*
 * Contract for a parameter model that carries its own handling, run with a context and a callback
 * name.
 */
package com.quavivik.hybrid;

import android.content.Context;

/**
 * 自身带处理逻辑的 js 参数模型
 */
public interface JsParam {
    void execute(Context context, JsParam param, String callback);
}
