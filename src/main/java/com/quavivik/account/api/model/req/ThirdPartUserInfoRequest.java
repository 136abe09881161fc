/*
 * Immutable holder of the access token used to fetch third-party account information.
 */
package com.quavivik.account.api.model.req;

public class ThirdPartUserInfoRequest {

    private final String accessToken;

    public ThirdPartUserInfoRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
