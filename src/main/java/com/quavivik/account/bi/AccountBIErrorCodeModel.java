/*
 * Mutable record filled through setters and read directly by AccountBIErrorCodeHelper, which
 * shares its package and so sees these fields.
 */
package com.quavivik.account.bi;

import java.util.HashMap;

/**
 * 登录请求一个环节的记录：环节名、收发的数据、地址与出错信息
 */
public class AccountBIErrorCodeModel {

    String nodeName;
    String networkTransferData;
    String url;
    /**
     * The values can be any objects, because the helper serializes the whole map to JSON with
     * Gson.
     */
    HashMap<String, Object> errorInfoMap;

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNetworkTransferData(String networkTransferData) {
        this.networkTransferData = networkTransferData;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setErrorInfoMap(HashMap<String, Object> errorInfoMap) {
        this.errorInfoMap = errorInfoMap;
    }
}
