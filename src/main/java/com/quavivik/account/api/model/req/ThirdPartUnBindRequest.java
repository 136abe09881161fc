/*
 * Immutable holder of the access token and the platform code of the third-party account to unlink.
 */
package com.quavivik.account.api.model.req;

public class ThirdPartUnBindRequest {

    private final String accessToken;
    private final int thirdPart;

    public ThirdPartUnBindRequest(String accessToken, int thirdPart) {
        this.accessToken = accessToken;
        this.thirdPart = thirdPart;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getThirdPart() {
        return thirdPart;
    }
}
