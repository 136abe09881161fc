/*
 * Maps the journal upload reply's status and message. getCode and getErrorCode always return
 * DEFAULT_CODE, 0, and setCode discards its argument, so status is the only number read from the
 * reply.
 */
package com.quavivik.dsp.journal.event;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

@Keep
public class JournalResponse extends BaseApiModel {
    public static final int DEFAULT_CODE = 0;

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    /**
     * Ignores the given code, keeping getCode fixed at 0 whatever the base class passes in.
     */
    @Override
    public void setCode(int code) {

    }

    @Override
    public int getCode() {
        return DEFAULT_CODE;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getErrorCode() {
        return DEFAULT_CODE;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
