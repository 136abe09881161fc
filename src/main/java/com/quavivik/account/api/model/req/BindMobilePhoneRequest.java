/*
 * Immutable holder of the access token, mobile number and SMS code used to bind a phone number to
 * the signed-in account.
 */
package com.quavivik.account.api.model.req;

public class BindMobilePhoneRequest {

    private final String accessToken;
    private final String mobile;
    private final String smsCode;

    public BindMobilePhoneRequest(String accessToken, String mobile, String smsCode) {
        this.accessToken = accessToken;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
