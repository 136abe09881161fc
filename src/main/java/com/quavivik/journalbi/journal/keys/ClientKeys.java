package com.quavivik.journalbi.journal.keys;

/**
 * Description:字段描述
 */
public class ClientKeys {
    /**APP的宽*/
    public static final String KEY_1= "a1";
    /**APP的高*/
    public static final String KEY_2= "a2";
    /**App的安装时间*/
    public static final String KEY_3= "a3";
    /**APP的登录用户名*/
    public static final String KEY_4= "a4";
    /**APP的ANS渠道*/
    public static final String KEY_5= "a5";
    /**APP的版本号*/
    public static final String KEY_6= "a6";
    /**APP的宿主包名*/
    public static final String KEY_7= "a7";
    /**保留字段。首次进入APP值为0，第一次后的值为上一次的uuid */
    public static final String KEY_8= "a8";
}
