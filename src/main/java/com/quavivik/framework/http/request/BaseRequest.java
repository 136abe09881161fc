/*
 * Holds a request's URL, ordered parameters, headers and an optional entity with its content type;
 * equality and hash depend only on the concrete class, the URL and the parameters' printed form.
 */
package com.quavivik.framework.http.request;

import com.loopj.android.http.RequestParams;
import com.quavivik.framework.app.AppContext;

import org.apache.http.HttpEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：HTTP 请求对象，包含地址、参数、请求头和可选的请求体
 */
@Deprecated
public abstract class BaseRequest
{
	private final String url;
	/**
	 * Insertion order keeps the map's printed form stable, and that form is what equals and
	 * hashCode compare.
	 */
	private final Map<String, Object> data = new LinkedHashMap<String, Object>();
	private HashMap<String, String> headers = new HashMap<String, String>();
	private HttpEntity entity;
	private String contentType;

	public BaseRequest(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public BaseRequest addParam(String name, Object value)
	{
		data.put(name, value);
		return this;
	}

	/** 请求参数，以名值对保存 */
	public Map<String, Object> getData()
	{
		return data;
	}

	public RequestParams getParams()
	{
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> e : data.entrySet())
		{
			// Each value is sent as its string form, and a null value is passed on as null.
			params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
		return params;
	}

	/** token 刷新后更新参数里的 access_token */
	public void updateToken(Object data, String token)
	{
		// Changes the map passed in, not this request's parameters, and only when that map already
		// holds access_token.
		if (data instanceof Map && ((Map) data).containsKey("access_token"))
		{
			((Map<String, Object>) data).put("access_token", token);
		}
	}

	public HashMap<String, String> getHeaders()
	{
		return headers;
	}

	public void setHeaders(Map<String, String> headers)
	{
		// Copies the given map, so later changes to it do not reach this request.
		this.headers = new HashMap<String, String>(headers);
	}

	public void setHeader(String name, String value)
	{
		headers.put(name, value);
	}

	public String getUserAgent()
	{
		String agent = headers.get("User-Agent");
		// A User-Agent header set on the request wins over the app-wide one.
		return agent != null ? agent : AppContext.getInstance().getUserAgent();
	}

	public HttpEntity getEntity()
	{
		return entity;
	}

	public String getContentType()
	{
		return contentType;
	}

	public BaseRequest setEntity(HttpEntity entity, String contentType)
	{
		this.entity = entity;
		this.contentType = contentType;
		return this;
	}

	/** 同一地址、同类请求、同样参数的请求相等（缓存和重发队列以此为键） */
	@Override
	public int hashCode()
	{
		return (getClass().getName() + " " + url + " " + data).hashCode();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof BaseRequest) || o.getClass() != getClass())
		{
			return false;
		}
		BaseRequest other = (BaseRequest) o;
		// Values compare by printed form, so Integer 1 and String "1" under the same name are
		// equal; the classes must match exactly, so a subclass is never equal.
		return (url == null ? other.url == null : url.equals(other.url))
				&& String.valueOf(data).equals(String.valueOf(other.data));
	}
}
