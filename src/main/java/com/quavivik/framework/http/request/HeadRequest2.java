/*
 * Deprecated request type that only passes its url to BaseRequest and adds nothing else.
 */
package com.quavivik.framework.http.request;

@Deprecated
public class HeadRequest2 extends BaseRequest
{
	public HeadRequest2(String url)
	{
		super(url);
	}
}
