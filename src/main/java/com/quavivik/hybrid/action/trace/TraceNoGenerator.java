package com.quavivik.hybrid.action.trace;

import android.content.Context;

import java.util.UUID;

/**
 * 请求追踪号：每次调用生成一个唯一值
 */
public class TraceNoGenerator {
    public static String generate(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
