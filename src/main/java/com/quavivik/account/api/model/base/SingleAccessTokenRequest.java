/*
 * Builds a parameter map holding only the access token under "access_token"; a null token goes in
 * as a null value, which HashMap allows.
 */
package com.quavivik.account.api.model.base;

import java.util.HashMap;
import java.util.Map;

public class SingleAccessTokenRequest {

    private final String accessToken;

    public SingleAccessTokenRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public Map<String, Object> toMapping() {
        Map<String, Object> mapping = new HashMap<>(2);
        mapping.put("access_token", accessToken);
        return mapping;
    }
}
