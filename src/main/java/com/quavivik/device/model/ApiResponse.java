package com.quavivik.device.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.b_2;

/**
 * <p>
 * 基本请求结果model
 * </p>
 */
public class ApiResponse extends b_2 {
	/**
	 * Stays 0 unless the JSON carries "code" or a(int) overwrites it.
	 */
	@SerializedName("code")
	public int code = DEFAULT_CODE;

	@SerializedName("message")
	public String message;
	
	private static final int DEFAULT_CODE = 0;

	@Override
	public int b() {
		return code;
	}

	@Override
	public String c() {
		return message;
	}

	@Override
	public void a(int errorCode) {
		this.code = errorCode;
	}

	@Override
	public void a(String errorMsg) {
		this.message = errorMsg;
	}

	/**
	 * The default code is 0, the same value code starts with.
	 */
	@Override
	public int d() {
		return DEFAULT_CODE;
	}
}
