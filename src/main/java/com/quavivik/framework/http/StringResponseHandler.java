package com.quavivik.framework.http;

/**
 * 描述：无解析的请求接口处理
 */
@Deprecated
public abstract class StringResponseHandler extends SimpleResponseHandler<String> {}
