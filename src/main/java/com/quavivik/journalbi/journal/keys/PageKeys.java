package com.quavivik.journalbi.journal.keys;

/**
 * Description:字段描述
 */
public class PageKeys {
    /**页面Id*/
    public static final String KEY_1 = "a1";
    /**进入页面的时间*/
    public static final String KEY_2 = "a2";
    /**停留在页面的时间*/
    public static final String KEY_3 = "a3";
    /**APP在此页面的运行时长*/
    public static final String KEY_4 = "a4";
    /**APP的启动时间*/
    public static final String KEY_5 = "a5";
    /**APP是否是通过推送启动*/
    public static final String KEY_6 = "a6";
}
