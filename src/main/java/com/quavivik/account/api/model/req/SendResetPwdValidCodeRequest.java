/*
 * Immutable holder of the validation token used to send a password reset code.
 */
package com.quavivik.account.api.model.req;

public class SendResetPwdValidCodeRequest {

    private final String validToken;

    public SendResetPwdValidCodeRequest(String validToken) {
        this.validToken = validToken;
    }

    public String getValidToken() {
        return validToken;
    }
}
