/*
 * Immutable holder of the access token and the agreement version string sent when deactivating an
 * account.
 */
package com.quavivik.account.api.model.req;

public class UserDeactivateRequest {

    private final String accessToken;
    private final String agreementVersion;

    public UserDeactivateRequest(String accessToken, String agreementVersion) {
        this.accessToken = accessToken;
        this.agreementVersion = agreementVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }
}
