/*
 * Immutable holder of the access token and the old and new passwords for a password change. Both
 * passwords are stored as given; nothing here passes them through AccountUtils.encryptPassword,
 * unlike AuthorizeRequest.
 */
package com.quavivik.account.api.model.req;

public class ChangePasswordRequest {

    private final String accessToken;
    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordRequest(String accessToken, String oldPassword, String newPassword) {
        this.accessToken = accessToken;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
