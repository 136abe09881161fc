/*
 * Immutable request model pairing a mobile number with the caller's access token. Both values are
 * set once in the constructor and are only read back.
 */
package com.quavivik.account.api.model.req;

public class ValidMobileRequest {

    private final String mobile;
    private final String accessToken;

    public ValidMobileRequest(String mobile, String accessToken) {
        this.mobile = mobile;
        this.accessToken = accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
