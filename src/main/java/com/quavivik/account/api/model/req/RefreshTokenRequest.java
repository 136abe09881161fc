/*
 * Builds the parameter map for a token refresh, with only the refresh token under "refresh_token";
 * no access token is included.
 */
package com.quavivik.account.api.model.req;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest {

    private final String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Map<String, Object> toMapping() {
        Map<String, Object> mapping = new HashMap<>(2);
        mapping.put("refresh_token", refreshToken);
        return mapping;
    }
}
