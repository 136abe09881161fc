/*
 * Request holding a user's id and name as strings. The id comes from the JSON key "userID" with
 * exactly that capitalization, and the name from "userName". Both are null when missing.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class UserInfo2 implements JsRequest {

    @SerializedName("userID")
    private String userId;

    @SerializedName("userName")
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
