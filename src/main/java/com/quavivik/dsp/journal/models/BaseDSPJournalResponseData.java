/*
 * Base class for journal-upload responses, which Gson fills from the status and message JSON keys.
 * The parsed status is read through getStatus. Both getCode and getSuccessCode return the constant
 * STATUS_OK, whatever status was parsed.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

/**
 * 日志上报数据模型基类
 */
@Keep
public class BaseDSPJournalResponseData extends BaseApiModel {
    /**
     * Returned by both getCode and getSuccessCode; it is public, so callers can compare getStatus
     * against it.
     */
    public static final int STATUS_OK = 0;
    /**
     * http请求response中的status
     */
    @SerializedName("status")
    private int mStatus;
    /**
     * http请求response中的状态描述
     */
    @SerializedName("message")
    private String mMessage;

    /**
     * 获取http请求response中的status
     * @return http请求response中的status
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 获取http请求response中的状态描述
     * @return http请求response中的状态描述
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * 设置http请求response中的status
     * @param status http请求response中的status
     */
    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public int getCode() {
        return STATUS_OK;
    }

    @Override
    public void setCode(int i) {

    }

    @Override
    public int getSuccessCode() {
        return STATUS_OK;
    }
}
