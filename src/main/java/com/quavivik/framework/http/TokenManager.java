package com.quavivik.framework.http;

import android.content.Context;

import com.quavivik.common.annotation.Subscribe;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.http.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 只支持一个 tokenListener
 * <p/>
 * 描述：HTTP 请求时的 TOKEN 管理，主要是在 TOKEN 非法时刷新 ACCESS TOKEN
 * 
 */
@Deprecated
public final class TokenManager implements TokenListener
{
	private static String TAG = "h";
	
	/**
	 * RequestManager always goes through getInstance. Other instances built with the public
	 * constructor keep their own queue and flags.
	 */
	private static TokenManager INSTANCE = null;
	
	static
	{
		INSTANCE = new TokenManager();
	}

	private TokenListener listener;

	/**
	 * Keyed by request hashCode, so a request added again while queued is stored once.
	 */
	private Map<Integer, PendingRequest> pendingRequests;

	private boolean tokenExceptionHandled = false;
	
	private boolean refreshing = false;

	public TokenManager()
	{
		listener = new EmptyTokenListener();
		
		pendingRequests = new HashMap<Integer, PendingRequest>();

		tokenExceptionHandled = false;
		
		refreshing = false;
	}

	/**
	 * 
	 * 方法名：getInstance
	 * <p/>
	 * 功能描述：获取 token 管理者实例
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @return
	 */
	public static TokenManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * 
	 * 方法名：setListener
	 * <p/>
	 * 功能描述：设置 api token 管理实现类
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param listener
	 */
	public void setListener(TokenListener listener)
	{
		// A null listener is ignored, and the previous one stays.
		if (null != listener)
		{
			this.listener = listener;
		}
	}
	
	@Override
	public void onTokenException()
	{
		// 只允许处理一次 token 异常
		if (!tokenExceptionHandled)
		{
			// Stays set until resetTokenExceptionStatus, so later token failures do not notify the
			// listener again.
			tokenExceptionHandled = true;
			Logger.log(TAG, "onProcessTokenException");
			listener.onTokenException();
		}
	}
	
	@Override
	public void onRefreshToken()
	{
		Logger.log(TAG, "onRefreshToken");
		listener.onRefreshToken();
	}
	
	/**
	 * 
	 * 方法名：resetTokenExceptionStatus
	 * <p/>
	 * 功能描述：用户更新了 token 信息后调用
	 * <p/>
	 * 使用方法：
	 * <p/>
	 */
	public void resetTokenExceptionStatus()
	{
		Logger.log(TAG, "resetProcessTokenExceptionStatus");
		tokenExceptionHandled = false;
	}
	
	/**
	 * 
	 * 方法名：onRefreshTokenSuccess
	 * <p/>
	 * 功能描述：刷新 token 成功
	 * <p/>
	 * 使用方法：
	 * <p/>
	 */
	@Subscribe
	public void onRefreshTokenSuccess(String accessToken, String name, long expireIn)
	{
		Logger.log(TAG, "onRefreshTokenSuccess");
		
		// Cleared before resending, so a resent request that fails again can start a new refresh.
		refreshing = false;

		if (!pendingRequests.isEmpty())
		{
			Set<Integer> keys = pendingRequests.keySet();
			// Every queued request is resent through request, which is tagged and uncached, even
			// if it was first sent cached or untagged.
			for (int key : keys)
			{
				PendingRequest pr = pendingRequests.get(key);
				BaseRequest request = pr.request;
				
				// 需要更新配置里的 token
				request.updateToken(request.getData(), accessToken);
				request.setHeader("Access-Token", accessToken);
				
				// 重新设置新的 token 发起接口请求
				pr.manager.request(pr.context, request, pr.responseClass, pr.handler);
			}

			pendingRequests.clear();
		}
	}
	
	@Subscribe
	public void onRefreshTokenFail()
	{
		Logger.log(TAG, "onRefreshTokenFail");
		
		refreshing = false;
		
		// Queued requests are dropped without any callback to their handlers.
		pendingRequests.clear();
		
		onTokenException();
	}

	/**
	 * 
	 * 方法名：addInvalidRequest
	 * <p/>
	 * 功能描述：添加非法请求，待 Token 刷新成功后重新发送请求
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param context
	 * @param request 待重发的非法请求对象
	 * @param responseClass
	 * @param handler
	 */
	void addInvalidRequest(RequestManager manager, Context context, BaseRequest request,
			Class responseClass, ResponseHandler handler)
	{
		// Null arguments are ignored: nothing is queued and no refresh starts.
		if (null == request || null == responseClass || null == handler)
		{
			return;
		}

		int id = request.hashCode();
		if (!pendingRequests.containsKey(id))
		{
			PendingRequest pr = new PendingRequest(manager, context, request, responseClass, handler);
			pendingRequests.put(id, pr);
			Logger.log(TAG, "addTokenInvalidRequest success");
		}

		// Only the first invalid request starts a refresh. Later ones wait in the queue until
		// success or failure is reported.
		if (!refreshing)
		{
			refreshing = true;
			onRefreshToken();
		}
	}
}
