package com.quavivik.hybrid;

/**
 * 所有 js 传入参数模型的标记接口（由 Gson 从页面 json 解析）
 */
public interface JsRequest {
}
