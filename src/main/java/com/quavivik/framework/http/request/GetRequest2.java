/*
 * A BaseRequest with a cache flag that starts false and a setter that returns this for chaining.
 */
package com.quavivik.framework.http.request;

/**
 * 描述：GET 请求，可开启磁盘缓存
 */
@Deprecated
public class GetRequest2 extends BaseRequest
{
	private boolean cacheEnabled;

	public GetRequest2(String url)
	{
		super(url);
	}

	public boolean isCacheEnabled()
	{
		return cacheEnabled;
	}

	public GetRequest2 setCacheEnabled(boolean cacheEnabled)
	{
		this.cacheEnabled = cacheEnabled;
		return this;
	}
}
