/*
 * Immutable holder for binding a third-party account to the current one. It carries this account's
 * access token, the platform code, and the open id, access token and app id issued by that
 * platform. The two tokens are kept apart, so getAccessToken and getThirdPartyAccessToken must not
 * be swapped.
 */
package com.quavivik.account.api.model.req;

public class BindThirdPartRequest {

    private final String accessToken;
    private final int thirdParty;
    private final String openId;
    private final String thirdPartyAccessToken;
    private final String thirdPartyAppId;

    public BindThirdPartRequest(String accessToken, int thirdParty, String openId, String thirdPartyAccessToken, String thirdPartyAppId) {
        this.accessToken = accessToken;
        this.thirdParty = thirdParty;
        this.openId = openId;
        this.thirdPartyAccessToken = thirdPartyAccessToken;
        this.thirdPartyAppId = thirdPartyAppId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getThirdParty() {
        return thirdParty;
    }

    public String getOpenId() {
        return openId;
    }

    public String getThirdPartyAccessToken() {
        return thirdPartyAccessToken;
    }

    public String getThirdPartyAppId() {
        return thirdPartyAppId;
    }
}
