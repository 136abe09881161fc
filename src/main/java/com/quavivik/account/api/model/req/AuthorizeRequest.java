/*
 * Turns a username and password into login parameters.
 */
package com.quavivik.account.api.model.req;

import com.quavivik.account.utils.AccountUtils;
import java.util.HashMap;
import java.util.Map;

public class AuthorizeRequest {

    private final String username;
    private final String password;

    public AuthorizeRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }


    public Map<String, Object> toMapping() {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("user_name", username);
        // The password goes through AccountUtils.encryptPassword each time toMapping runs, so this
        // object keeps the plain value and the map holds only the processed one.
        mapping.put("password", AccountUtils.encryptPassword(password));
        return mapping;
    }
}
