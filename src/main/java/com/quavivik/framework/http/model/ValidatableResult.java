/*
 * Pairs a result code with a validity check that takes a code.
 */
package com.quavivik.framework.http.model;

/**
 * 描述：可校验的响应数据，校验不通过按失败处理
 */
@Deprecated
public interface ValidatableResult
{
	int getCode();

	boolean isValid(int code);
}
