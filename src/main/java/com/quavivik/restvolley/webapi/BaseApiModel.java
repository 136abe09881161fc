package com.quavivik.restvolley.webapi;

/**
 * Base of the JSON answers that carry a result code: RestVolley reports an answer whose code is
 * not getSuccessCode() through onFail.
 */
public abstract class BaseApiModel {

    public abstract int getCode();

    public void setCode(int code) {
    }

    public abstract String getMessage();

    public abstract void setMessage(String message);

    public int getErrorCode() {
        return 0;
    }

    public void setErrorCode(int errorCode) {
    }

    public int getSuccessCode() {
        return 0;
    }
}
