/*
 * Deprecated request whose url is baseUrl and path joined directly, with no separator added.
 */
package com.quavivik.framework.http.request;

/**
 * 描述：资源更新服务（mmp）的查询请求，参数为 资源名=版本
 */
@Deprecated
public class MmpRequest extends GetRequest2
{
	public MmpRequest(String baseUrl, String path)
	{
		super(baseUrl + path);
	}
}
