/*
 * Image preview parameters: the current entry and the list of urls, each left null when the page
 * omits it.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

import java.util.ArrayList;

public class PreviewImageData implements JsRequest {
    private String current;
    private ArrayList<String> urls;

    public String getCurrent() {
        return current;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }
}
