/*
 * Collects string keys: the Gson names of ClientData's fields and four section names for event,
 * client, error and activity information.
 */
package com.quavivik.bisdk.api.model;

/**
 * 键值定义类
 * <p>
 * 以下字段为固定字段
 */
public class DataKeys
{
    // Serialized names of the ClientData fields
    public static final String KEY_C0 = "c0";
    public static final String KEY_C1 = "c1";
    public static final String KEY_C2 = "c2";
    public static final String KEY_C3 = "c3";
    public static final String KEY_C4 = "c4";
    public static final String KEY_C5 = "c5";
    public static final String KEY_C6 = "c6";
    public static final String KEY_C7 = "c7";
    public static final String KEY_C8 = "c8";
    public static final String KEY_C9 = "c9";
    public static final String KEY_CA = "ca";
    public static final String KEY_CB = "cb";
    public static final String KEY_CC = "cc";

    /**
     * ERROR_INFO_KEY here is "errorInfo", which differs from BIData.ERROR_INFO_KEY, "error_info";
     * the two are not interchangeable.
     */
    public static final String EVENT_INFO = "eventInfo";
    public static final String CLIENT_DATA = "clientData";
    public static final String ERROR_INFO_KEY = "errorInfo";
    public static final String ACTIVITY_INFO = "activityInfo";
}
