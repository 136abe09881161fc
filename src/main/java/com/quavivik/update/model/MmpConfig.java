package com.quavivik.update.model;

import java.util.Map;

/**
 * 离线包中 mmpconfig.json 的内容
 */
public class MmpConfig {

    /** 入口文件, 相对版本目录 */
    private String fileName;
    /** 页面名到相对路径的映射, 如 "index" */
    private Map<String, String> pageMap;
    /** 同一离线包的线上地址, 以 / 结尾 */
    private String baseUrl;

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getPageMap() {
        return pageMap;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
