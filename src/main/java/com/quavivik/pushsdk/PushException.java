/*
 * Unchecked exception for push SDK errors, so callers need not declare it; setAliasDelayed throws
 * it for a null or empty alias.
 */
package com.quavivik.pushsdk;

/**
 * 运行时异常，推送SDK相关异常
 */
public class PushException extends RuntimeException {

    private static final long serialVersionUID = -2081008316229078476L;

    public PushException() {

    }

    public PushException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PushException(String detailMessage) {
        super(detailMessage);
    }

    public PushException(Throwable throwable) {
        super(throwable);
    }
}
