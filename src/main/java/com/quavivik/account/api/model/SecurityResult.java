/*
 * Maps the account security response, whose JSON "data" object holds three flags: whether the
 * login password was changed, whether a payment password is set, and whether real-name
 * authentication is done. Gson fills the fields by their serialized names.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.http.cache.AbsRequestData;

import java.io.Serializable;

/**
 * 账号安全信息：是否改过登录密码、设了支付密码、实名认证
 */
public class SecurityResult extends AbsRequestData {

    /**
     * If "data" is absent, getSecurityUserInfo returns null, so callers must check for null.
     */
    @SerializedName("data")
    private SecurityUserInfo securityUserInfo;

    public SecurityUserInfo getSecurityUserInfo() {
        return securityUserInfo;
    }

    public static class SecurityUserInfo implements Serializable {
        /**
         * Flags missing from the JSON stay false.
         */
        @SerializedName("is_changed_password")
        private boolean changedPassword;
        @SerializedName("is_set_pay_password")
        private boolean setPayPassword;
        @SerializedName("is_real_name_auth")
        private boolean realNameAuth;

        public boolean isChangedPassword() {
            return changedPassword;
        }

        public boolean isSetPayPassword() {
            return setPayPassword;
        }

        public boolean isRealNameAuth() {
            return realNameAuth;
        }
    }
}
