package com.quavivik.dsp.journal;

/**
 * The Class JournalKeys.
 */
public class JournalKeys {


    /**
     * 网络类型.
     */
    public static final String KEY_SLOT_1 = "b1";

    /**
     * 运行时间戳.
     */
    public static final String KEY_SLOT_2 = "b2";

    /**
     * 当前页面.
     */
    public static final String KEY_SLOT_3 = "b3";

    /**
     * 来源页面.
     */
    public static final String KEY_SLOT_4 = "b4";

    /**
     * udid.
     */
    public static final String KEY_SLOT_5 = "be";

    /**
     * 渠道ID.
     */
    public static final String KEY_SLOT_6 = "bf";

    /**
     * 是否登陆ID.
     */
    public static final String KEY_SLOT_7 = "bg";

    /**
     * 用户停留时间.
     */
    public static final String KEY_SLOT_8 = "bh";

    /**
     * IMEI
     */
    public static final String KEY_SLOT_9 = "bi";

    /**
     * playtime
     */
    public static final String KEY_SLOT_10 = "bj";

    /**
     * playnetwork
     */
    public static final String KEY_SLOT_11 = "bl";

    /**
     * target contentId
     */
    public static final String KEY_SLOT_12 = "bm";

    /**
     * brand
     */
    public static final String KEY_SLOT_13 = "bn";

    /**
     * devicetype
     */
    public static final String KEY_SLOT_14 = "bo";

    /**
     * resolution
     */
    public static final String KEY_SLOT_15 = "bp";

    /**
     * appversion
     */
    public static final String KEY_SLOT_16 = "bq";

    /**
     * deviceId
     */
    public static final String KEY_SLOT_17 = "br";

    /**
     * playkey
     */
    public static final String KEY_SLOT_18 = "bs";

    /**
     * contentId
     */
    public static final String KEY_SLOT_19 = "bt";

    /**
     * serialNumber
     */
    public static final String KEY_SLOT_20 = "bu";

    /**
     * 艺术分类ID.
     */
    public static final String KEY_SLOT_21 = "d0";

    /**
     * 艺术分类名称.
     */
    public static final String KEY_SLOT_22 = "d1";

    /**
     * PV PV(page view)，即页面浏览量或点击量，用户每次刷新即被计算一次
     */
    public static final String KEY_SLOT_23 = "d2";

    /**
     * UV UV(unique visit)，即统计1天内访问某站点的用户数。1天内相同的访客多次访问网站，只计算为1个独立访客
     */
    public static final String KEY_SLOT_24 = "d3";

    /**
     * IP 独立IP数 指1天内多个访问者使用相同的IP地址，只记录1个独立IP
     */
    public static final String KEY_SLOT_25 = "d4";

    /**
     * 下载请求发送时间.
     */
    public static final String KEY_SLOT_26 = "dq";

    /**
     * 下载是否来源于广告.
     * f0 下载是否来源于广告 0 来源于站内，1 代表来源于CPA
     */
    public static final String KEY_SLOT_27 = "f0";

    /**
     * 下载开始时间.
     * f1 下载开始时间
     */
    public static final String KEY_SLOT_28 = "f1";

    /**
     * 下载安装时间.
     * f2 下载安装时间
     */
    public static final String KEY_SLOT_29 = "f2";

    /**
     * 下载实际耗时.
     * f4 下载实际耗时
     */
    public static final String KEY_SLOT_30 = "f4";

    /**
     * 安装网络.
     * bv 安装网络 1：wifi 2:2G 3:3G 4:4G
     */
    public static final String KEY_SLOT_31 = "bv";

    /**
     * 下载开始网络.
     * g1 下载开始网络 1：wifi 2:2G 3:3G 4:4G
     */
    public static final String KEY_SLOT_32 = "g1";

    /**
     * MAC.
     * g2 mac地址
     */
    public static final String KEY_SLOT_33 = "g2";

    /**
     * android id.
     * g3 Android ID
     */
    public static final String KEY_SLOT_34 = "g3";

    /**
     * onlyid.
     * g4 oid
     */
    public static final String KEY_SLOT_35 = "g4";

    /**
     * The key slot for 广告.
     */
    public static final String KEY_SLOT_38 = "log";

    /**
     * Every value in this class is the literal field name written into uploaded events, so
     * changing one changes the data sent. KEY_SLOT_22 above and KEY_SLOT_42 below both resolve to
     * "d1" and therefore write the same field. KEY_SLOT_43 is "d10", which is a separate field.
     */
    public static final String TYPE_KEY = "type";

    /**
     * These four keys, like TYPE_KEY, are plain words rather than the short two-character codes
     * used for the KEY_SLOT constants.
     */
    public static final String STATUS_KEY = "status";
    public static final String REQUEST_KEY = "request";
    public static final String RESPONSE_KEY = "response";
    public static final String TIMEOUT_KEY = "timeout";

    /**
     * The key slot for 品类名称.
     */
    public static final String KEY_SLOT_42 = "d1";

    /**
     * The key slot for 素材tag.
     */
    public static final String KEY_SLOT_43 = "d10";

    /**
     * The key slot for 媒体代码.
     */
    public static final String KEY_SLOT_44 = "dz";

    /**
     * The key slot for fileSize.
     */
    public static final String KEY_SLOT_45 = "f7";

}
