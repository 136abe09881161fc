package com.quavivik.update.model;

/**
 * 各类资源加载结果的基类
 */
public class ConfigBase {
}
