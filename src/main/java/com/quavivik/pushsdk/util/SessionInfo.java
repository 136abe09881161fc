/*
 * Both values are fixed once, when the class is first loaded, and then stay the same for the rest
 * of the process; nothing renews them.
 */
package com.quavivik.pushsdk.util;

import java.util.UUID;

/**
 * 进程内的统计会话：进程启动时生成，之后的上报共用同一个会话。
 */
public class SessionInfo {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    private static final long SESSION_START_TIME = System.currentTimeMillis();

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static long getSessionStartTime() {
        return SESSION_START_TIME;
    }
}
