package com.quavivik.journalbi.journal.keys;

/**
 * Description:字段描述
 */
public class ErrorKeys {
    /**crash的日志*/
    public static final String KEY_1 = "a1";
    /**crash的时间*/
    public static final String KEY_2 = "a2";
    /**APP的启动时间*/
    public static final String KEY_3 = "a3";
    /**APP在此页面的运行时长*/
    public static final String KEY_4 = "a4";
}
