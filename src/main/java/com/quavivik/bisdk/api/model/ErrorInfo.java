/*
 * Carries an error's module, code and message as three strings; ErrorBuilder.withErrorInfo copies
 * them into a record's extra data under "module", "error_code" and "error_info".
 */
package com.quavivik.bisdk.api.model;

import java.io.Serializable;

public class ErrorInfo implements Serializable
{
    private String module;

    private String errorCode;

    private String errorInfo;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
