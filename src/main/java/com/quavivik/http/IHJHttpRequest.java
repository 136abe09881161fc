package com.quavivik.http;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.http.cache.AbsRequestData;

import kotlin.Deprecated;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deprecated in favour of IHJHttpRequest2. The callback uses the deprecated HJAPICallback, so its
 * data type D must extend AbsRequestData like responseData.
 */
@Deprecated(message = "\u5305\u540d\u6709\u95ee\u9898\u5f03\u7528",
        replaceWith = @ReplaceWith(expression = "IHJHttpRequest2", imports = "com.quavivik.interfaces.http.hj"))
public interface IHJHttpRequest {

    /**
     * 执行异步请求
     *
     * @param request         API请求，必须执行，eg:{@link APIRequest}.
     * @param responseData    返回数据实体类，继承自{@link AbsRequestData},必须执行.
     * @param callback        回调函数，可选,默认为{@code null}.
     * @param tag             请求标记，可选,默认为{@code null}.
     * @param connectOptions  连接配置参数，可选.
     */
    <D extends AbsRequestData> void execute(@NotNull APIRequest request, @NotNull Class<D> responseData,
                                            @Nullable HJAPICallback<D> callback, @Nullable Object tag, @NotNull HttpConnectOptions connectOptions);

    /**
     * 取消网络请求.
     *
     * @param tag 请求标记，根据不同标记去取消不同请求.
     */
    void cancelRequests(@Nullable Object tag);
}
