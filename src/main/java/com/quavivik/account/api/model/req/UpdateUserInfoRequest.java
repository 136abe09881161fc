/*
 * Builds the parameter map for a nickname update, keyed "access_token" and "nick_name"; a null
 * nickname still goes into the map as a null value.
 */
package com.quavivik.account.api.model.req;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoRequest {

    private final String accessToken;
    private final String nickName;

    public UpdateUserInfoRequest(String accessToken, String nickName) {
        this.accessToken = accessToken;
        this.nickName = nickName;
    }


    public Map<String, Object> toMapping() {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("access_token", accessToken);
        mapping.put("nick_name", nickName);
        return mapping;
    }
}
