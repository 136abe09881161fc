/*
 * Immutable holder of a club auth cookie value for an access token conversion.
 */
package com.quavivik.account.api.model.req;

public class AccessTokenConvertRequest {

    private final String clubAuthCookie;

    public AccessTokenConvertRequest(String clubAuthCookie) {
        this.clubAuthCookie = clubAuthCookie;
    }

    public String getClubAuthCookie() {
        return clubAuthCookie;
    }
}
