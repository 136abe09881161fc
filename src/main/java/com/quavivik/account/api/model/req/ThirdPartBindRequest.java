/*
 * Immutable holder for linking a third-party identity to an account by username and password. It
 * carries the access token, the platform's open id and app id, the platform code, and the username
 * and password. The password is stored as given, not passed through AccountUtils.encryptPassword.
 * Constructor arguments must follow the declared order exactly, since several are Strings.
 */
package com.quavivik.account.api.model.req;

public class ThirdPartBindRequest {

    private final String accessToken;
    private final String openId;
    private final String password;
    private final int thirdPart;
    private final String username;
    private final String thirdPartAppId;

    public ThirdPartBindRequest(String accessToken, String openId, String password, int thirdPart, String username, String thirdPartAppId) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.password = password;
        this.thirdPart = thirdPart;
        this.username = username;
        this.thirdPartAppId = thirdPartAppId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public int getThirdPart() {
        return thirdPart;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdPartAppId() {
        return thirdPartAppId;
    }
}
