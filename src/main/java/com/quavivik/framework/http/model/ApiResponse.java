/*
 * An immutable triple of parsed data, status code and header array; the array is returned as
 * stored, so callers share it.
 */
package com.quavivik.framework.http.model;

import org.apache.http.Header;

/**
 * 描述：一次请求的结果：解析后的数据、HTTP 状态码和响应头
 */
@Deprecated
public class ApiResponse<D>
{
	private final D data;
	private final int code;
	private final Header[] headers;

	public ApiResponse(D data, int code, Header[] headers)
	{
		this.data = data;
		this.code = code;
		this.headers = headers;
	}

	public D getData()
	{
		return data;
	}

	public int getCode()
	{
		return code;
	}

	public Header[] getHeaders()
	{
		return headers;
	}
}
