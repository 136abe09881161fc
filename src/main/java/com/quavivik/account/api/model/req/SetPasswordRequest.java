/*
 * Builds the parameters for setting a password on the account identified by an access token.
 */
package com.quavivik.account.api.model.req;

import com.quavivik.account.utils.AccountUtils;
import java.util.HashMap;
import java.util.Map;

public class SetPasswordRequest {

    private final String accessToken;
    private final String password;

    public SetPasswordRequest(String accessToken, String password) {
        this.accessToken = accessToken;
        this.password = password;
    }


    public Map<String, Object> toMapping() {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("access_token", accessToken);
        // Processed by AccountUtils.encryptPassword each time toMapping runs, as in
        // AuthorizeRequest, so this object keeps the plain password.
        mapping.put("password", AccountUtils.encryptPassword(password));
        return mapping;
    }
}
