/*
 * Launch log: app size, install time, user, channel, version and package, each under a short JSON
 * key from a1 to a7.
 */
package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 启动（客户端）日志，键见 ClientKeys
 */
public class ClientInfo extends BaseInfo {
    /** APP的宽 */
    @SerializedName("a1")
    public int width;
    /** APP的高 */
    @SerializedName("a2")
    public int height;
    /** App的安装时间 */
    @SerializedName("a3")
    public long installTime;
    /** APP的登录用户名 */
    @SerializedName("a4")
    public String userId;
    /** APP的ANS渠道 */
    @SerializedName("a5")
    public String channel;
    /** APP的版本号 */
    @SerializedName("a6")
    public String version;
    /** APP的宿主包名 */
    @SerializedName("a7")
    public String packageName;

    /**
     * The client id is the same field 0 as the app key, so writing one overwrites the other.
     */
    public String readClientId() {
        return readAppKey();
    }

    public void writeClientId(String clientId) {
        writeAppKey(clientId);
    }
}
