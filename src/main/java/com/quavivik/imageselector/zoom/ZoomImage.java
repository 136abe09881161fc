/*
 * Serializable holder for one image URL, carried in the preview Intent extras.
 */
package com.quavivik.imageselector.zoom;

import java.io.Serializable;

public class ZoomImage implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
