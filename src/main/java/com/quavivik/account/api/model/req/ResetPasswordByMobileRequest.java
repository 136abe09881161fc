/*
 * Immutable holder for a password reset by phone: the validation token, the SMS code received and
 * the new password, all kept exactly as given.
 */
package com.quavivik.account.api.model.req;

public class ResetPasswordByMobileRequest {

    private final String validToken;
    private final String smsCode;
    private final String password;

    public ResetPasswordByMobileRequest(String validToken, String smsCode, String password) {
        this.validToken = validToken;
        this.smsCode = smsCode;
        this.password = password;
    }

    public String getValidToken() {
        return validToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getPassword() {
        return password;
    }
}
