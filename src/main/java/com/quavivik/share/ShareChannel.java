/*
 * Lists the share targets, each with a numeric id, and holds ChannelConfig, the per-channel on/off
 * flag that ShareConfig stores. Both types are Serializable, so they can travel in intent extras.
 */
package com.quavivik.share;

import java.io.Serializable;

/**
 * 分享类型枚举
 */
public enum ShareChannel implements Serializable {

    /**
     * QQ好友
     */
    CHANNEL_QQ_FRIEND(0),

    /**
     * QQ空间
     */
    CHANNEL_QQ_ZONE(1),

    /**
     * 腾讯微博
     */
    CHANNEL_TENCENT_WEIBO(2),

    /**
     * 新浪微博
     */
    CHANNEL_SINA_WEIBO(3),

    /**
     * 微信好友
     */
    CHANNEL_WX_FRIEND(4),

    /**
     * 微信朋友圈
     */
    CHANNEL_WX_CIRCLE(5);

    /**
     * 通道对应的ID
     */
    private int channelId;

    ShareChannel(int id) {
        this.channelId = id;
    }

    /**
     * 获取Channel Id
     *
     * @return Channel Id
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * 每个Channel当前的配置参数
     */
    public static class ChannelConfig implements Serializable {

        /**
         * Defaults to true, so a channel missing from a ShareConfig still reads as enabled.
         */
        public boolean enabled = true;

        private ChannelConfig() {
        }

        /**
         * 创建配置
         *
         * @return ChannelConfig 通道配置
         */
        public static ChannelConfig create() {
            return new ChannelConfig();
        }

        public ChannelConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
