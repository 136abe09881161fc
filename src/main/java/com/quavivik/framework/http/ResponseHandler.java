package com.quavivik.framework.http;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 描述：封装 HTTP 请求结果处理
 * <p/>
 * @param <Data> 由于解析请求返回的数据能转换的类型，类型必须继承于 java.io.Serializable 接口
 * 
 */
@Deprecated
public abstract class ResponseHandler<Data extends Serializable>
{
	/**
	 * Shared stateless no-op handler, used when a caller passes null.
	 */
	public static final ResponseHandler EMPTY = new ResponseHandler()
	{
		@Override
		public void onSuccess(Serializable result, Header[] headers, int code) {}

		@Override
		public void onFailure(Serializable result, Header[] headers, int code) {}
	};
	
	/**
	 * Package-private so only the framework dispatches. afterFailure runs whether or not the
	 * failure was intercepted.
	 */
	void dispatchFailure(Data result, Header[] headers, int code)
	{
		boolean intercepted = isFailureHandled(result, headers, code);
		if (!intercepted)
		{
			onFailure(result, headers, code);
		}
		
		afterFailure(result, headers, code);
	}
	
	/**
	 * afterSuccess runs whether or not the success was intercepted.
	 */
	void dispatchSuccess(Data result, Header[] headers, int code)
	{
		boolean intercepted = isSuccessHandled(result, headers, code);
		if (!intercepted)
		{
			onSuccess(result, headers, code);
		}
		
		afterSuccess(result, headers, code);
	}
	
	public void onStart() {}
	
	public void onFinish() {}
	
	/**
	 * 
	 * 方法名：isFailureHandled
	 * <p/>
	 * 功能描述：判断错误结果是否已被子类拦截处理
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 * <p/>
	 * @return 是否已被子类拦截处理
	 */
	protected boolean isFailureHandled(Data result, Header[] headers, int code)
	{
		return false;
	}

	/**
	 * 
	 * 方法名：afterFailure
	 * <p/>
	 * 功能描述：在处理请求错误结果后
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 */
	protected void afterFailure(Data result, Header[] headers, int code) {}
	
	/**
	 * 
	 * 方法名：isSuccessHandled
	 * <p/>
	 * 功能描述：判断成功结果是否已被子类拦截处理
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 * <p/>
	 * @return 是否已被子类拦截处理
	 */
	
	protected boolean isSuccessHandled(Data result, Header[] headers, int code)
	{
		return false;
	}
	
	/**
	 * 
	 * 方法名：afterSuccess
	 * <p/>
	 * 功能描述：在处理请求成功结果后
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result 响应对象
	 * @param code HTTP 错误码
	 */
	protected void afterSuccess(Data result, Header[] headers, int code) {}

	/**
	 * 
	 * 方法名：onSuccess
	 * <p/>
	 * 功能描述：请求返回成功回调
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result
	 * @param code HTTP 错误码
	 */
	public abstract void onSuccess(Data result, Header[] headers, int code);

	/**
	 * 
	 * 方法名：onFailure
	 * <p/>
	 * 功能描述：请求返回错误回调
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param result
	 * @param code HTTP 错误码
	 */
	public abstract void onFailure(Data result, Header[] headers, int code);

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
	 * <p/>
	 * @return boolean false: 表示 Token 有效；true: 表示不存在或已丢失，或已经超时
	 */
	protected boolean isTokenInvalid(Data result, int code)
	{
		// Returning false by default means no request is queued for token refresh unless
		// overridden.
		return false;
	}
}
