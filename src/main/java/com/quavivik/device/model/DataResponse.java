package com.quavivik.device.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 基本请求结果model
 * </p>
 *
 * @param <DATA> 具体业务数据数据泛型
 */
public abstract class DataResponse<DATA> extends ApiResponse {
	/**
	 * Business payload taken from the JSON "data" field.
	 */
	@SerializedName("data")
	public DATA data;

	public DATA getData() {
		return data;
	}
}
