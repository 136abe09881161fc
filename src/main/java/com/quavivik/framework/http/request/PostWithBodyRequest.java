/*
 * Deprecated request type that only passes its url to BaseRequest and adds nothing else.
 */
package com.quavivik.framework.http.request;

@Deprecated
public class PostWithBodyRequest extends BaseRequest
{
	public PostWithBodyRequest(String url)
	{
		super(url);
	}
}
