/*
 * Serializable list entry with a public type code and a file path.
 */
package com.quavivik.imageselector;

import java.io.Serializable;

/**
 * 选择列表条目：类型与文件路径
 */
public class BaseItem implements Serializable {
    public int type;

    public String filePath;
}
