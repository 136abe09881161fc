/*
 * Holds constants shared by the journal code: the SDK version and product codes, keys for stored
 * preferences, property names for channel and app key, and the field names used for device,
 * network, login and analytics index data.
 */
package com.quavivik.journalbi.journal.config;

/**
 * Description: BI SDKsdk的配置
 */
public class JournalConfig {

    /**
     * SDK版本号
     */
    public static final String VERSION_CODE = "100";

    /**
     * 产品线编码
     */
    public static final String PRODUCT_CODE = "1100";

    /**
     * Any stored value is found only through its exact key string, so changing one of these
     * strings means lookups no longer find values written under the old string.
     */
    public static final String LOG_CONFIG_KEY = "bi_preference_key_log_config";

    public static final String DEVICE_ID_KEY = "bi_preference_key_device_id";

    /*
     * channel
     * */
    public static final String ANS_CHANNEL = "ANS_CHANNEL";

    /*
     * app key
     * */
    public static final String ANS_APP_KEY = "ANS_APPKEY";

    /**
     * 追踪事件ID
     */
    public static final String TRACE_NO = "tracet_no";

    /*
     * invalid value
     * */
    public static final int INVALID_VALUE = -1;

    /* field keys */
    public static final String IMEI                 = "imei";            //设备IMEI
    /**
     * The quoted strings, not the constant names, are what appear wherever these keys are used.
     */
    public static final String ANDROID_ID           = "android_id";      //设备ANDROID_ID
    public static final String WIFI_MAC             = "wifi_mac";        //wifi地址
    public static final String SERIAL               = "serial";          //设备序列号
    public static final String SERIAL_NUM           = "serial_num";      //独立的设备序列号
    public static final String UUID                 = "uuid";            //设备UUID
    public static final String BISDK_VERSION        = "bisdk_version";   //BiSdk版本
    public static final String SESSION_ID           = "session_id";      //sessionId
    /**
     * The value is rx_byte with no trailing s, and TX_BYTES likewise uses tx_byte.
     */
    public static final String RX_BYTES             = "rx_byte";         //接收字节数
    public static final String TX_BYTES             = "tx_byte";         //发送字节数


    /* phone has keys */
    public static final String INSTALLED            = "installed";       //APP是否安装
    public static final String NEIGHBORING_CELLS    = "neighboring";     //附近基站
    /**
     * mcc, mnc, lac and cid are the standard abbreviations for the parts of a cell identity.
     */
    public static final String MOBILE_COUNTRY_CODE  = "mcc";
    public static final String MOBILE_NETWORK_CODE  = "mnc";
    public static final String LOCATION_AREA_CODE   = "lac";
    public static final String CELL_ID              = "cid";
    public static final String BSSID                = "bssid";

    public static final String LOGIN_TYPE_KEY = "__logintype__";

    /**
     * 统计索引key
     */
    public static final String ANALYTICS_INDEX = "analytics_index";
    /**
     * Each index key adds its own scope name to the analytics_ prefix used by ANALYTICS_INDEX, so
     * all four strings are distinct.
     */
    public static final String CLIENT_INDEX = "analytics_client_index";
    public static final String EVENT_INDEX = "analytics_event_index";
    public static final String SESSION_INDEX = "analytics_session_index";


}
