/*
 * Gson-filled parameters of a JS audio request: source url, local id, and the JS completion and
 * error callback names.
 */
package com.quavivik.syllabary.html5.jsmodel;

import com.quavivik.hybrid.JsRequest;

public class JsAudioModel implements JsRequest {
    /**
     * 二进制文件地址或本地文件地址
     */
    public String url;

    /**
     * 返回文件地址
     */
    public String localId;

    /**
     * 播放完毕
     */
    public String complete;

    /**
     *播放错误
     */
    public String error;
}
