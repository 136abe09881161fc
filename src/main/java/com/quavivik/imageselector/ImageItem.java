/*
 * Describes one image for the selector grid by title, path, time added and a selection flag.
 */
package com.quavivik.imageselector;

import java.io.Serializable;

/**
 * 封装图片信息
 */
public class ImageItem extends BaseItem implements Serializable {

    /**
     * 图片的名字
     */
    public String title;

    /**
     * 图片的路径
     */
    public String path;

    public long dateAdded;

    public boolean selected = false;

    public ImageItem() {
        type = 1;
    }
}
