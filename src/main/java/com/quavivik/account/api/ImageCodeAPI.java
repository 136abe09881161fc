package com.quavivik.account.api;

/**
 * 图形验证码接口（由 AccountSDKAPI.imageCodeAPIInstance() 取得）
 */
public class ImageCodeAPI {
}
