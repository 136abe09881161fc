/*
 * Implements TokenListener with both callbacks empty; TokenManager uses it until setListener
 * supplies another listener.
 */
package com.quavivik.framework.http;

/**
 * 
 * <p/>
 * 文件名：EmptyTokenListener.java
 * 
 */
@Deprecated
public class EmptyTokenListener implements TokenListener
{
	@Override
	public void onTokenException()
	{
	}

	@Override
	public void onRefreshToken()
	{
	}
}
