/*
 * Reads the channel from AppContext on every call; nothing is cached here.
 */
package com.quavivik.bisdk.api;

import com.quavivik.framework.app.AppContext;

/**
 * 应用设置的渠道；为空时使用 manifest 中的 ANS_CHANNEL
 */
public class ChannelProvider {

    public static String getChannel() {
        return AppContext.getInstance().getChannel();
    }
}
