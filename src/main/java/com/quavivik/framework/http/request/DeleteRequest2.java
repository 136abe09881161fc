/*
 * Adds nothing to BaseRequest; its class alone sets it apart in equals and hashCode.
 */
package com.quavivik.framework.http.request;

@Deprecated
public class DeleteRequest2 extends BaseRequest
{
	public DeleteRequest2(String url)
	{
		super(url);
	}
}
