/*
 * Immutable holder for signing in with a third-party platform. It carries the platform's open id,
 * access and refresh tokens, expiry and app id, plus the auth type, platform code, source,
 * username and a flag that marks the call as a registration.
 */
package com.quavivik.account.api.model.req;

public class ThirdPartLoginRequest {

    private final String openId;
    private final String accessToken;
    private final int authType;
    private final int thirdParty;
    private final String refreshToken;
    private final String source;
    private final String thirdPartyAppId;
    private final String username;
    private final long expireIn;
    private final boolean isRegister;

    /**
     * Ten positional arguments, many of the same type, so swapping for example accessToken with
     * refreshToken, or source with thirdPartyAppId, still compiles; follow this exact order.
     */
    public ThirdPartLoginRequest(String openId, String accessToken, int authType, int thirdParty, String refreshToken, String source, String thirdPartyAppId, String username, long expireIn, boolean isRegister) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.authType = authType;
        this.thirdParty = thirdParty;
        this.refreshToken = refreshToken;
        this.source = source;
        this.thirdPartyAppId = thirdPartyAppId;
        this.username = username;
        this.expireIn = expireIn;
        this.isRegister = isRegister;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getAuthType() {
        return authType;
    }

    public int getThirdParty() {
        return thirdParty;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSource() {
        return source;
    }

    public String getThirdPartyAppId() {
        return thirdPartyAppId;
    }

    public String getUsername() {
        return username;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public boolean getIsRegister() {
        return isRegister;
    }
}
