/*
 * Holds what TokenManager needs to resend a request that was rejected for an invalid token: the
 * manager that sends it, the caller context, the request, the response class and the handler.
 * After a token refresh, TokenManager calls manager.request with these fields.
 */
package com.quavivik.framework.http;

import android.content.Context;

import com.quavivik.framework.http.request.BaseRequest;

/**
 * 
 * <p/>
 * 文件名：PendingRequest.java
 * <p/>
 * 描述：待完成的请求
 * 
 */
@Deprecated
public class PendingRequest
{
	public Context context;

	public RequestManager manager;

	public BaseRequest request;
	
	public Class responseClass;
	
	public ResponseHandler handler;
	
	public PendingRequest(RequestManager manager, Context context, BaseRequest request, Class responseClass, ResponseHandler handler)
	{
		this.context = context;
		
		this.manager = manager;
		
		this.request = request;
		
		this.responseClass = responseClass;
		
		this.handler = handler;
	}
}
