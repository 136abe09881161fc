package com.quavivik.framework.http;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 描述：对于比较简单的请求接口处理，可以不需要分别定义处理逻辑，使用此类可以同一请求结果的处理逻辑
 * <p/>
 * @param <Data>
 * 
 */
@Deprecated
public abstract class SimpleResponseHandler<Data extends Serializable> extends ResponseHandler<Data>
{
	/**
	 * handleFailure runs only when interceptFailure returns false. notifyFailure always runs
	 * afterwards, and headers are dropped.
	 */
	@Override
	final void dispatchFailure(Data result, Header[] headers, int code)
	{
		boolean intercepted = interceptFailure(result, code);
		if (!intercepted)
		{
			handleFailure(result, code);
		}

		notifyFailure(result, code);
	}

	/**
	 * 
	 * 方法名：interceptFailure
	 * <p/>
	 * 功能描述：是否拦截请求错误
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 * <p/>
	 * @return boolean true: 表示已经处理请求错误；false: 表示未处理请求错误或需要额外处理请求错误
	 */
	protected boolean interceptFailure(Data result, int code)
	{
		// Headers are passed as null. The base isFailureHandled returns false, so failures reach
		// handleFailure by default.
		return isFailureHandled(result, null, code);
	}
	
	/**
	 * Final so that subclasses intercept through interceptFailure instead.
	 */
	@Override
	protected final boolean isFailureHandled(Data result, Header[] headers, int code)
	{
		return super.isFailureHandled(result, headers, code);
	}
	
	@Override
	protected final void afterFailure(Data result, Header[] headers, int code)
	{
		super.afterFailure(result, headers, code);
	}
	
	protected void notifyFailure(Data result, int code)
	{
		afterFailure(result, null, code);
	}

	/**
	 * handleSuccess runs only when isSuccessIntercepted returns false. onSuccessHook always runs
	 * afterwards.
	 */
	@Override
	final void dispatchSuccess(Data result, Header[] headers, int code)
	{
		boolean intercepted = isSuccessIntercepted(result, code);
		if (!intercepted)
		{
			handleSuccess(result, code);
		}

		onSuccessHook(result, code);
	}

	/**
	 * 
	 * 方法名：isSuccessIntercepted
	 * <p/>
	 * 功能描述：判断请求成功结果是否已处理
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 响应码
	 * <p/>
	 * @return boolean true: 表示请求成功已处理；false: 表示未处理或需要额外处理请求成功结果
	 */
	protected boolean isSuccessIntercepted(Data result, int code)
	{
		return false;
	}
	
	/**
	 * Not consulted by dispatchSuccess here. isSuccessIntercepted decides instead.
	 */
	@Override
	protected final boolean isSuccessHandled(Data result, Header[] headers, int code)
	{
		return super.isSuccessHandled(result, headers, code);
	}
	
	@Override
	protected final void afterSuccess(Data result, Header[] headers, int code)
	{
		super.afterSuccess(result, headers, code);
	}
	
	/**
	 * 
	 * 方法名：onSuccessHook
	 * <p/>
	 * 功能描述：请求接口返回到服务端的返回后进行其他操作，如处理缓存
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 请求成功的响应对象
	 * @param code HTTP 响应码
	 */
	protected void onSuccessHook(Data result, int code) {}

	/**
	 * 
	 * 方法名：handleFailure
	 * <p/>
	 * 功能描述：处理请求错误
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 */
	public abstract void handleFailure(Data result, int code);

	/**
	 * 
	 * 方法名：handleSuccess
	 * <p/>
	 * 功能描述：处理请求接口返回服务端返回的成功响应
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 请求成功的响应对象
	 * @param code HTTP 响应码
	 */
	public abstract void handleSuccess(Data result, int code);

	/**
	 * 
	 * 方法名：isTokenInvalid
	 * <p/>
	 * 功能描述：判断 Token 是否失效
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 * @return boolean false: 表示 Token 有效；true: 表示不存在或已丢失，或已经超时
	 */
	@Override
	protected boolean isTokenInvalid(Data result, int code)
	{
		return false;
	}
	
	@Override
	public void onStart() {}
	
	@Override
	public void onFinish() {}
	
	/**
	 * These dispatch methods never call onSuccess or onFailure. Subclasses implement handleSuccess
	 * and handleFailure.
	 */
	@Override
	public final void onSuccess(Data result, Header[] headers, int code) {}

	@Override
	public final void onFailure(Data result, Header[] headers, int code) {}
}
