package com.quavivik.framework.http;

/**
 * 
 * <p/>
 * 文件名：TokenListener.java
 * <p/>
 * 描述：HTTP token 失效或异常通知接口
 * 
 */
@Deprecated
public interface TokenListener
{
	/**
	 * 
	 * 方法名：onTokenException
	 * <p/>
	 * 功能描述：处理 HTTP Token 异常，业务实现此接口时把 access_token 清空即可
	 * <p/>
	 * 使用方法：
	 * <p/>
	 */
	void onTokenException();
	
	/**
	 * 
	 * 方法名：onRefreshToken
	 * <p/>
	 * 功能描述：当 HTTP 失效时可以尝试刷新 access_token 并重新发起之前失败的请求
	 * <p/>
	 * 使用方法：
	 * <p/>
	 */
	void onRefreshToken();
}
