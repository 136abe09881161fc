/*
 * Holds one album folder: its name, its image list and a stored image count, which the folder
 * popup shows as each row's label, cover and count.
 */
package com.quavivik.imageselector;

import java.util.List;

/**
 * 图片文件夹信息
 */
public class Folder  {
    /**
     * 文件夹名字
     */
    public String name;

    /**
     * Set apart from images, so it need not match the list size.
     */
    public int imageCount = 0;

    /**
     * 当前文件夹下的图片List
     */
    public List<ImageItem> images;

    public Folder() {
    }

    public Folder(String name, List<ImageItem> images, int imageCount) {
        super();
        this.imageCount = imageCount;
        this.name = name;
        this.images = images;
    }

}
