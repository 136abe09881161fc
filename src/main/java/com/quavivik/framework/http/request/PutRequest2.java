/*
 * Deprecated request type that only passes its url to BaseRequest and adds nothing else.
 */
package com.quavivik.framework.http.request;

@Deprecated
public class PutRequest2 extends BaseRequest
{
	public PutRequest2(String url)
	{
		super(url);
	}
}
