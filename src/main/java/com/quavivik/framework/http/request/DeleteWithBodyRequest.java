/*
 * Adds nothing to BaseRequest beyond its own class, which equals and hashCode include.
 */
package com.quavivik.framework.http.request;

@Deprecated
public class DeleteWithBodyRequest extends BaseRequest
{
	public DeleteWithBodyRequest(String url)
	{
		super(url);
	}
}
