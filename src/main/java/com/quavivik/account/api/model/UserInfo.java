/*
 * Holds the signed-in user's profile and tokens. The same serialized names are used when reading
 * server JSON and when AccountManager stores the user through Gson. Tokens and avatar fields can
 * be changed in place after login.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录用户的信息，登录后由 AccountManager 保存
 */
public class UserInfo implements Serializable {

    /**
     * Defaults to 0 when absent, the same value AccountManager.getUserId returns when logged out.
     */
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("avatar_time_stamp")
    private String avatarTimeStamp;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Changing the token here does not persist it; the object must go through AccountManager.login
     * or updateUserInfo to be saved.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Set-only here; the value is still written out with the object when AccountManager saves it.
     */
    public void setAvatarTimeStamp(String avatarTimeStamp) {
        this.avatarTimeStamp = avatarTimeStamp;
    }
}
