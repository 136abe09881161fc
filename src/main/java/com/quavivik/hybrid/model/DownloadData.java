/*
 * Page download parameters filled by Gson: a url and a fileName, each left null when the page
 * omits it.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class DownloadData implements JsRequest {
    private String url;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
