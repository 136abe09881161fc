/*
 * Immutable holder of an access token and a validity period in hours for an access token transfer.
 */
package com.quavivik.account.api.model.req;

public class AccessTokenTransferRequest {

    private final String accessToken;
    private final int validHour;

    public AccessTokenTransferRequest(String accessToken, int validHour) {
        this.accessToken = accessToken;
        this.validHour = validHour;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getValidHour() {
        return validHour;
    }
}
