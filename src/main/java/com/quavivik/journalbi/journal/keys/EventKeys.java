package com.quavivik.journalbi.journal.keys;

/**
 * Description:字段描述
 */
public class EventKeys {
    /**事件Id*/
    public static final String KEY_1 = "a1";
    /**发生事件的时间*/
    public static final String KEY_2 = "a2";
    /**APP的启动时间*/
    public static final String KEY_3 = "a3";
    /**APP在此页的运行时长*/
    public static final String KEY_4 = "a4";
    /**页面Id*/
    public static final String KEY_5 = "a5";
    /**事件所在的页面*/
    public static final String KEY_6 = "a6";
    /**事件的attribute 以|分隔*/
    public static final String KEY_7 = "a7";
    /**事件的name值除id以外的一个或多个值 以|分隔*/
    public static final String KEY_8 = "a8";
    /**hover:A、click:C、scroll:S、resize:R、change:E、...*/
    public static final String KEY_9 = "a9";
    /**事件所在的控件的Id或者控件的序列号*/
    public static final String KEY_10 = "aa";
    /**事件的name值 */
    public static final String KEY_11 = "ab";
    /**要跳转到的页面*/
    public static final String KEY_12 = "ac";
    /**0: disabled 1: enabled*/
    public static final String KEY_13 = "ad";
    /**事件所在的控件的class名称*/
    public static final String KEY_14 = "ae";
    /**事件当前的状态 */
    public static final String KEY_15 = "af";
    /**进入页面的时间*/
    public static final String KEY_16 = "ag";
    /**停留在页面的时间*/
    public static final String KEY_17 = "ah";
    /**是否移动到当前页面*/
    public static final String KEY_18 = "ai";
    /**事件的innerText*/
    public static final String KEY_19 = "aj";
}
