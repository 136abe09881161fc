package com.quavivik.hybrid;

/**
 * 执行回调脚本的对象，一般是 web view 本身
 */
public interface JsCallback {
    void executeScript(String script);
}
