/*
 * Holds one enabled flag per channel for the share views; it is built with create, adjusted with
 * chained enable and disable calls, and read through getConfig.
 */
package com.quavivik.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享的类型的选择配置
 */
public class ShareConfig implements Serializable {

    /**
     * Keyed by enum ordinal, which for these constants equals each channel's id. The constructor
     * fills five keys and leaves out CHANNEL_TENCENT_WEIBO.
     */
    private Map<Integer, ShareChannel.ChannelConfig> channelConfigs = new HashMap<>();

    private ShareConfig() {
        channelConfigs.put(ShareChannel.CHANNEL_QQ_FRIEND.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_QQ_ZONE.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_SINA_WEIBO.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_WX_CIRCLE.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_WX_FRIEND.ordinal(), ShareChannel.ChannelConfig.create());
        channelConfigs.put(ShareChannel.CHANNEL_SINA_WEIBO.ordinal(), ShareChannel.ChannelConfig.create());
    }

    /**
     * 创建配置
     *
     * @return ShareConfig
     */
    public static ShareConfig create() {
        return new ShareConfig();
    }

    /**
     * 开启指定的分享通道
     *
     * @param channel channel参数如果为null则不处理
     * @return this
     */
    public ShareConfig enable(ShareChannel channel) {
        if (channel == null) {
            return this;
        }
        // For a channel with no entry, such as CHANNEL_TENCENT_WEIBO, findConfig returns null and
        // the call changes nothing.
        ShareChannel.ChannelConfig config = findConfig(channel);
        if (config != null) {
            config.setEnabled(true);
        }
        return this;
    }

    /**
     * 关闭指定的分享通道
     *
     * @param channel channel参数如果为null则不处理
     * @return this
     */
    public ShareConfig disable(ShareChannel channel) {
        if (channel == null) {
            return this;
        }
        ShareChannel.ChannelConfig config = findConfig(channel);
        if (config != null) {
            config.setEnabled(false);
        }
        return this;
    }

    private ShareChannel.ChannelConfig findConfig(ShareChannel channel) {
        return channelConfigs.get(channel.ordinal());
    }

    public ShareChannel.ChannelConfig getConfig(ShareChannel channel) {
        if (channel == null) {
            // Never returns null: a null or unknown channel gets a fresh enabled config that is
            // not stored, so CHANNEL_TENCENT_WEIBO always reads as enabled and changes made to
            // that object are lost.
            return ShareChannel.ChannelConfig.create();
        }
        ShareChannel.ChannelConfig config = channelConfigs.get(channel.ordinal());
        return config == null ? ShareChannel.ChannelConfig.create() : config;
    }
}
