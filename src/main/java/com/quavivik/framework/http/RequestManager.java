/*
 * Sends HTTP requests through an AsyncHttpClient and picks the client call from the request's
 * class. Each response is parsed into an object and delivered to a ResponseHandler. The public
 * request methods all lead into executeRequest, which chooses a client, adds the request's
 * headers, starts the call and records its RequestHandle under the caller's tag in a static map,
 * so that cancel can stop everything a caller started. ResultHandler receives the raw text and
 * parses it. Invalid results go to the failure path and token-rejected ones go to TokenManager for
 * a resend. Successful GET bodies are saved to CacheManager when the request enables caching.
 */
package com.quavivik.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.http.HttpClientFactory;
import com.quavivik.common.cache.CacheManager;
import com.quavivik.common.util.CollectionUtils;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.http.model.ApiResponse;
import com.quavivik.framework.http.model.ValidatableResult;
import com.quavivik.framework.http.request.BaseRequest;
import com.quavivik.framework.http.request.DeleteRequest2;
import com.quavivik.framework.http.request.DeleteWithBodyRequest;
import com.quavivik.framework.http.request.GetRequest2;
import com.quavivik.framework.http.request.HeadRequest2;
import com.quavivik.framework.http.request.PostRequest2;
import com.quavivik.framework.http.request.PostWithBodyRequest;
import com.quavivik.framework.http.request.PutRequest2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 描述：封装 HTTP 请求，支持缓存
 */
@Deprecated
public class RequestManager
{
	private static final String TAG = "a";
	/**
	 * This map is static, so every RequestManager instance shares it. It maps each caller tag to
	 * the handles of that caller's unfinished requests: trackHandle adds them, releaseHandle drops
	 * them one by one, and cancel drops them all at once.
	 */
	private static Map<Object, List<RequestHandle>> pendingHandles = new LinkedHashMap<Object, List<RequestHandle>>();

	/**
	 * Initialises the cache with the application context, so the cached GET read and the save in
	 * ResultHandler have a cache ready to use.
	 */
	public RequestManager()
	{
		// 初始化缓存
		CacheManager.getInstance().init(AppContext.getInstance().getContext());
	}

	/**
	 * 
	 * 方法名：cancel
	 * <p/>
	 * 功能描述：根据 tag 标识取消请求
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param tag
	 */
	public static void cancel(Object tag)
	{
		// A null tag does nothing here, because untagged requests are never tracked.
		if (null != tag)
		{
			List<RequestHandle> handles = pendingHandles.get(tag);
			if (!CollectionUtils.isEmpty(handles))
			{
				// Example: a tag holding [h1, h2] has both handles cancelled with interruption
				// allowed, its list emptied, and the tag removed from the map.
				for (RequestHandle handle : handles)
				{
					handle.cancel(true);
				}
				
				handles.clear();
			}
			
			pendingHandles.remove(tag);
		}
	}
	
	/**
	 * A null tag records nothing, which is how the untagged methods opt out of cancellation.
	 */
	private void trackHandle(Object tag, RequestHandle handle)
	{
		if (null != tag)
		{
			List<RequestHandle> handles = pendingHandles.get(tag);
			// A missing list and an empty list are treated alike: a fresh list is put under the
			// tag.
			if (!CollectionUtils.isEmpty(handles))
			{
				handles.add(handle);
			}
			else
			{
				handles = new ArrayList<>();
				handles.add(handle);
				pendingHandles.put(tag, handles);
			}
		}
	}

	/**
	 * 
	 * 方法名：request
	 * <p/>
	 * 功能描述：根据请求类型调用不同的请求接口
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param callerContext 调用着 context，可用来取消 Activity 退出时正在发起的请求
	 * @param request 由请求对象 BaseRequest 或具体化的请求对象，如 GetRequest
	 * @param responseClass 响应对象的类型，服务端返回的数据会被解析成此类对象的实例
	 * @param handler 请求回调接口，如果调用者需要在自己的代码中实现回调逻辑，可以传递 null 值
	 * @return 当前 RequestManager
	 */
	public <D extends Serializable>
	RequestManager request(Object callerContext, BaseRequest request, Class<D> responseClass, ResponseHandler<D> handler)
	{
		return executeRequest(callerContext, request, responseClass, handler, false);
	}

	/**
	 * 
	 * 方法名：requestUntagged
	 * <p/>
	 * 功能描述：根据请求类型调用不同的请求接口，与 request 不同的是此方法无取消标志，无法实现根据 tag 取消请求
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param request 由请求对象 BaseRequest 或具体化的请求对象，如 GetRequest
	 * @param responseClass 响应对象的类型，服务端返回的数据会被解析成此类对象的实例
	 * @param handler 请求回调接口，如果调用者需要在自己的代码中实现回调逻辑，可以传递 null 值
	 * @return 当前 RequestManager
	 */
	public <D extends Serializable>
	RequestManager requestUntagged(BaseRequest request, Class<D> responseClass, ResponseHandler<D> handler)
	{
		// The null tag leaves the handle untracked, so cancel can't stop this request.
		return executeRequest(null, request, responseClass, handler, false);
	}

	/**
	 * 
	 * 方法名：requestCached
	 * <p/>
	 * 功能描述：根据请求类型调用不同的请求接口，并支持磁盘缓存
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param callerContext 调用着 context，可用来取消 Activity 退出时正在发起的请求
	 * @param request 由请求对象 BaseRequest 或具体化的请求对象，如 GetRequest
	 * @param responseClass 响应对象的类型，服务端返回的数据会被解析成此类对象的实例
	 * @param handler 请求回调接口，如果调用者需要在自己的代码中实现回调逻辑，可以传递 null 值
	 * @return 当前 RequestManager
	 */
	public <D extends Serializable>
	RequestManager requestCached(Object callerContext, BaseRequest request, Class<D> responseClass, ResponseHandler<D> handler)
	{
		// isCached only chooses which client is created; the cache replay and save for GET follow
		// the request's own isCacheEnabled flag.
		return executeRequest(callerContext, request, responseClass, handler, true);
	}

	/**
	 * 
	 * 方法名：requestUntaggedCached
	 * <p/>
	 * 功能描述：根据请求类型调用不同的请求接口，与 requestCached 不同的是此方法无取消标志，无法实现根据 tag 取消请求
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param request 由请求对象 BaseRequest 或具体化的请求对象，如 GetRequest
	 * @param responseClass 响应对象的类型，服务端返回的数据会被解析成此类对象的实例
	 * @param handler 请求回调接口，如果调用者需要在自己的代码中实现回调逻辑，可以传递 null 值
	 * @return 当前 RequestManager
	 */
	public <D extends Serializable>
	RequestManager requestUntaggedCached(BaseRequest request, Class<D> responseClass, ResponseHandler<D> handler)
	{
		return executeRequest(null, request, responseClass, handler, true);
	}

	/**
	 * 
	 * 方法名：executeRequest
	 * <p/>
	 * 功能描述：根据 HTTP 请求的类型发起具体的请求
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param callerContext 调用着 context，可用来取消 Activity 退出时正在发起的请求
	 * @param request 由请求对象 BaseRequest 或具体化的请求对象，如 GetRequest
	 * @param responseClass 响应对象的类型，服务端返回的数据会被解析成此类对象的实例
	 * @param handler 请求回调接口，如果调用者需要在自己的代码中实现回调逻辑，可以传递 null 值
	 * @param isCached 是否支持缓存服务端的返回数据
	 */
	@SuppressWarnings("unchecked")
	private <D extends Serializable>
	RequestManager executeRequest(final Object callerContext, final BaseRequest request,
			final Class<D> responseClass, final ResponseHandler<D> handler, final boolean isCached)
	{
		// A skipped request returns at once: no client is made, the handler gets no callbacks, and
		// onRequestFinished does not run.
		if (shouldSkipRequest())
		{
			return this;
		}
		
		// The client is chosen in this order: the createClient hook, then HttpClientFactory for
		// cached requests or createDefaultClient for uncached ones, then HttpClientFactory again.
		// With the default hooks, both kinds of request end up with
		// HttpClientFactory.create(isCached).
		AsyncHttpClient client = createClient(isCached);
		if (null == client)
		{
			// 兼容之前的创建方式
			if (isCached)
			{
				client = HttpClientFactory.create(isCached);
			}
			else
			{
				client = createDefaultClient();
			}
		}
		
		// Reached for uncached requests when createDefaultClient also returned null; both branches
		// make the same factory call.
		if (null == client)
		{
			// 使用默认的客户端配置
			if (isCached)
			{
				// 允许缓存
				client = HttpClientFactory.create(isCached);
			}
			else
			{
				// 不支持缓存
				client = HttpClientFactory.create(isCached);
			}
		}

		Context context = null;
		// A tag that is not a Context is used only for cancellation, and the client then gets a
		// null Context.
		if (callerContext instanceof Context)
		{
			context = (Context) callerContext;
		}

		final ResultHandler<D> resultHandler = new ResultHandler<D>(context, request, responseClass, handler);

		RequestHandle handle = null;
		// The user agent and headers are set on the client object, not on this one call.
		client.setUserAgent(request.getUserAgent());

		HashMap<String, String> headers = request.getHeaders();
		if (null != headers && !headers.isEmpty())
		{
			Set<String> set = headers.keySet();
			for (String key : set)
			{
				client.addHeader(key, headers.get(key));
			}
		}

		// The instanceof checks run top to bottom, so a request matching an earlier type never
		// reaches a later branch. A request matching no type leaves handle null and sends nothing,
		// but onRequestFinished still runs.
		if (request instanceof GetRequest2)
		{
			final GetRequest2 getRequest = (GetRequest2)request;
			// The cache key is the request's hashCode as a string; for example, 12345 gives
			// "12345". ResultHandler.onSuccess saves under the same key.
			if (getRequest.isCacheEnabled())
			{
				// 需要缓存
				final AsyncHttpClient asyncHttpClient = client;
				final Context asyncHttpContext = context;

				CacheManager.getInstance().read(String.valueOf(request.hashCode()), new CacheManager.CacheCallback<String>()
				{
					@Override
					public void onLoaded(String body)
					{
						// A stored body goes through onSuccess with code 200 and null headers, so
						// it is parsed, validated and saved again like a network reply. The
						// network GET is still sent afterwards, so the handler can receive success
						// twice.
						if (!TextUtils.isEmpty(body))
						{
							// 从本地读取的 cache
							resultHandler.onSuccess(200, null, body);
						}

						RequestHandle asyncHandle = null;
						HttpEntity entity = ((GetRequest2) request).getEntity();
						if (null == entity)
						{
							asyncHandle = asyncHttpClient.get(asyncHttpContext, request.getUrl(), request.getParams(), resultHandler);
						}
						else
						{
							asyncHandle = asyncHttpClient.get(asyncHttpContext,request.getUrl(), entity, ((GetRequest2) request).getContentType(), resultHandler);
						}

						// Tracking and onRequestFinished happen here, after the cache read
						// completes, not when executeRequest returns.
						if (null != asyncHandle)
						{
							trackHandle(callerContext, asyncHandle);
							resultHandler.tag = callerContext;
							resultHandler.handle = asyncHandle;
						}

						onRequestFinished();
					}
				});

				// Returns before lastResponse is assigned, so a cached GET leaves lastResponse
				// unchanged.
				return this;
			}
			
			HttpEntity entity = getRequest.getEntity();
			if (null == entity)
			{
				handle = client.get(context, request.getUrl(), request.getParams(), resultHandler);
			}
			else
			{
				handle = client.get(context, request.getUrl(), entity, getRequest.getContentType(), resultHandler);
			}
		}
		else if (request instanceof PostRequest2)
		{
			PostRequest2 postRequest = (PostRequest2)request;
			HttpEntity entity = postRequest.getEntity();
			String contentType = postRequest.getContentType();
			// A ready entity is sent first. Without one, a non-empty content type sends the params
			// with that type; otherwise the params go as a default form body.
			if (null != entity)
			{
				handle  = client.post(context, request.getUrl(), entity, contentType, resultHandler);
			}
			else
			{
				if (!TextUtils.isEmpty(contentType))
				{
					handle = client.post(context, request.getUrl(), null, request.getParams(), contentType, resultHandler);
				}
				else
				{
					handle = client.post(context, request.getUrl(), request.getParams(), resultHandler);
				}
			}
		}
		else if (request instanceof PutRequest2)
		{
			PutRequest2 putRequest = (PutRequest2)request;
			HttpEntity entity = putRequest.getEntity();
			if (null == entity)
			{
				handle = client.put(context, request.getUrl(), request.getParams(), resultHandler);
			}
			else
			{
				handle= client.put(context, request.getUrl(), entity, putRequest.getContentType(), resultHandler);
			}
		}
		else if (request instanceof DeleteRequest2)
		{
			DeleteRequest2 deleteRequest = (DeleteRequest2)request;
			HttpEntity entity = deleteRequest.getEntity();
			if (null == entity)
			{
				handle = client.delete(context, request.getUrl(), null, request.getParams(), resultHandler);
			}
			else
			{
				handle = client.delete(context, request.getUrl(), entity, deleteRequest.getContentType(), resultHandler);
			}
		}
		else if (request instanceof HeadRequest2)
		{
			// A HEAD request sends only the URL and params.
			handle = client.head(context, request.getUrl(), request.getParams(), resultHandler);
		}
		else if (request instanceof DeleteWithBodyRequest)
		{
			// These two types pass their entity and content type to the client with no fallback to
			// params.
			handle = client.delete(context, request.getUrl(), ((DeleteWithBodyRequest)request).getEntity(),
					((DeleteWithBodyRequest)request).getContentType(), resultHandler);
		}
		else if (request instanceof PostWithBodyRequest)
		{
			handle = client.post(context, request.getUrl(), ((PostWithBodyRequest)request).getEntity(),
					((PostWithBodyRequest)request).getContentType(), resultHandler);
		}
		
		// A null handle, from an unmatched request type, leaves nothing tracked and no tag on the
		// ResultHandler.
		if (null != handle)
		{
			trackHandle(callerContext, handle);
			resultHandler.tag = callerContext;
			resultHandler.handle = handle;
		}
		
		// Runs once the call is handed to the client, before any response arrives.
		onRequestFinished();
		
		// result is set only in ResultHandler's onSuccess or onFailure, so this stays null if
		// neither has run yet.
		lastResponse = resultHandler.result;
		
		return this;
	}
	
	private ApiResponse lastResponse;
	
	/**
	 * Called from onFinish. Example: [h1, h2] under a tag becomes [h2] when h1 ends, and the tag
	 * disappears when h2 ends. Does nothing for a null tag or for a tag that was already
	 * cancelled.
	 */
	private static void releaseHandle(Object tag, RequestHandle handle)
	{
		if (null != tag)
		{
			List<RequestHandle> handles = pendingHandles.get(tag);
			if (null != handles)
			{
				handles.remove(handle);
				if (handles.isEmpty())
				{
					pendingHandles.remove(tag);
				}
			}
		}
	}
	
	public ApiResponse getLastResponse()
	{
		return lastResponse;
	}
	
	/**
	 * @deprecated 不推荐使用
	 */
	@Deprecated
	protected AsyncHttpClient createDefaultClient()
	{
		// Consulted only for uncached requests, after createClient has returned null.
		return null;
	}
	
	/**
	 * 
	 * 方法名：createClient
	 * <p/>
	 * 功能描述：创建 Http 请求客户端，默认返回 null，由框架自己创建，覆写此方法可以实现自定义的客户端，如创建全局连接，请
	 * 求时使用，或自定义用户代理等
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @param isCached 是否允许缓存
	 * <p/>
	 * 注意事项：框架要求返回的客户端是已经配置好的
	 * <p/>
	 * @return AsyncHttpClient
	 */
	protected AsyncHttpClient createClient(boolean isCached)
	{
		// A non-null client is used as it is, with the request's user agent and headers added on
		// top.
		return null;
	}

	/**
	 * 
	 * 方法名：shouldSkipRequest
	 * <p/>
	 * 功能描述：标志是否跳过请求的发送
	 * <p/>
	 * 使用方法：
	 * <p/>
	 * @return boolean true: 表示禁止发送此次请求, false: 表示正常发送此次请求，默认为 false
	 */
	protected boolean shouldSkipRequest()
	{
		return false;
	}
	
	/**
	 * 
	 * 方法名：onRequestFinished
	 * <p/>
	 * 功能描述：一次请求操作完成
	 * <p/>
	 * 使用方法：
	 * <p/>
	 */
	protected void onRequestFinished() {}

	/**
	 * This is a non-static inner class, so it can hand the owning RequestManager to TokenManager
	 * for a resend.
	 */
	private class ResultHandler<D extends Serializable> extends TextHttpResponseHandler
	{
		private Context context;
		private Class<D> responseClass;
		private ResponseHandler<D> handler;
		private BaseRequest request;

		private ApiResponse<D> result;

		/**
		 * executeRequest sets both fields after the client returns the handle, and onFinish uses
		 * them to untrack this request. Both stay null for untagged requests.
		 */
		private Object tag;
		private RequestHandle handle;

		public ResultHandler(Context context, BaseRequest request, Class<D> responseClass, ResponseHandler<D> handler)
		{
			this.context = context;
			this.responseClass = responseClass;
			this.request = request;

			this.handler = handler;
			if (null == this.handler)
			{
				// EMPTY replaces a null handler so that later callbacks need no null checks.
				this.handler = ResponseHandler.EMPTY;
			}
		}

		@Override
		public void onStart()
		{
			super.onStart();
			handler.onStart();
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
			// Releases only this request's handle from its tag; other requests under the same tag
			// keep running. With a null tag nothing is tracked, so nothing is released.
			RequestManager.releaseHandle(tag, handle); // 在一次请求结束后及时回收资源
			handler.onFinish();
		}

		private void dispatchResult(int code, Header[] headers, D result)
		{
			// A token-rejected result is queued in TokenManager to be resent after a refresh, and
			// the handler gets no failure callback for it.
			if (handler.isTokenInvalid(result, code))
			{
				TokenManager.getInstance().addInvalidRequest(RequestManager.this, context, request, responseClass, handler);
			}
			else
			{
				handler.dispatchFailure(result, headers, code);
			}
		}

		@Override
		public void onFailure(int code, Header[] headers, String content, Throwable err)
		{
			Logger.log(TAG, content);

			D data = null;
			try
			{
				// An empty instance from the no-argument constructor replaces the missing data. If
				// construction throws, the data stays null and only a stack trace is printed.
				data = responseClass.newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			result = new ApiResponse<D>(data, code, headers);

			dispatchResult(code, headers, data);
		}

		@Override
		public void onSuccess(int code, Header[] headers, String content)
		{
			Logger.log(TAG, content);

			D data = null;

			// Only String.class skips parsing, validation, the token check and the cache save.
			if (responseClass == String.class)
			{
				// 不用解析，把接口返回值直接当字符串处理
				result = new ApiResponse(content, code, headers);
				
				handler.dispatchSuccess((D) content, headers, code);
			}
			else
			{
				data = JsonUtils.fromJson(content, responseClass);

				result = new ApiResponse<D>(data, code, headers);

				// A body that parses to null is handled as a failure: an empty instance is sent
				// through dispatchResult with the success code, for example 200.
				if (null == data)
				{
					try
					{
						data = responseClass.newInstance();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					dispatchResult(code, headers, data);
					return;
				}

				// If the result fails its own validity check, it takes the failure route and is
				// not cached.
				if (data instanceof ValidatableResult)
				{
					ValidatableResult r = (ValidatableResult) data;

					// 此时处理数据校验不通过的逻辑
					if (!r.isValid(r.getCode()))
					{
						dispatchResult(code, headers, data);
						return;
					}
				}

				// A GET body is saved only after it has parsed and passed validation, under the
				// key that executeRequest reads.
				if (request instanceof GetRequest2)
				{
					GetRequest2 getRequest = (GetRequest2) request;
					if (getRequest.isCacheEnabled())
					{
						// 需要缓存
						CacheManager.getInstance().save(String.valueOf(request.hashCode()), content);
					}
				}

				handler.dispatchSuccess(data, headers, code);
			}
		}
	}
}
