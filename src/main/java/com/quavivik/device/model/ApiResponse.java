/*
 * Carries a reply's "code" and "message" for BaseApiModel, filled by Gson through SerializedName.
 * Both the default and the reported success code are 0, so a reply without "code" matches the
 * success code.
 */
package com.quavivik.device.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

/**
 * <p>
 * 基本请求结果model
 * </p>
 */
public class ApiResponse extends BaseApiModel {
	/**
	 * Stays 0 unless the JSON carries "code" or setCode overwrites it.
	 */
	@SerializedName("code")
	public int code = DEFAULT_CODE;

	@SerializedName("message")
	public String message;
	
	private static final int DEFAULT_CODE = 0;

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setCode(int errorCode) {
		this.code = errorCode;
	}

	@Override
	public void setMessage(String errorMsg) {
		this.message = errorMsg;
	}

	@Override
	public int getSuccessCode() {
		return DEFAULT_CODE;
	}
}
