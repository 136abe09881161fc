/*
 * Builds parameter maps for account service calls and sends them through the inherited post, put,
 * get and delete helpers. Each public method either copies selected fields from its request object
 * or takes that object's own toMapping output. It then passes the map to a fixed relative path,
 * together with the response class the callback expects. getMainUrl picks the base address from
 * the AppContext environment and the openCDN flag, so setOpenCDN changes the host chosen by later
 * getMainUrl calls. One instance of this class, plus an image-code API and an avatar API object,
 * lives in a lazy holder class reached through the static accessors.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.account.api.model.base.SingleAccessTokenRequest;
import com.quavivik.account.api.model.req.AccessTokenConvertRequest;
import com.quavivik.account.api.model.req.AccessTokenTransferRequest;
import com.quavivik.account.api.model.req.AuthorizeRequest;
import com.quavivik.account.api.model.req.BindMobilePhoneRequest;
import com.quavivik.account.api.model.req.BindThirdPartRequest;
import com.quavivik.account.api.model.req.ChangePasswordRequest;
import com.quavivik.account.api.model.req.CreateAnonymousUserRequest;
import com.quavivik.account.api.model.req.ModifyAccountRequest;
import com.quavivik.account.api.model.req.RefreshTokenRequest;
import com.quavivik.account.api.model.req.RegisterAccountRequest;
import com.quavivik.account.api.model.req.ResetPasswordByEmailRequest;
import com.quavivik.account.api.model.req.ResetPasswordByMobileRequest;
import com.quavivik.account.api.model.req.ResetPasswordRequest;
import com.quavivik.account.api.model.req.SendResetPwdValidCodeRequest;
import com.quavivik.account.api.model.req.SendSMSValidCodeRequest;
import com.quavivik.account.api.model.req.SetPasswordRequest;
import com.quavivik.account.api.model.req.ThirdPartBindRequest;
import com.quavivik.account.api.model.req.ThirdPartLoginRequest;
import com.quavivik.account.api.model.req.ThirdPartUnBindRequest;
import com.quavivik.account.api.model.req.ThirdPartUserInfoRequest;
import com.quavivik.account.api.model.req.UpdateUserInfoRequest;
import com.quavivik.account.api.model.req.UserDeactivateRequest;
import com.quavivik.account.api.model.req.ValidEmailRequest;
import com.quavivik.account.api.model.req.ValidMobileRequest;
import com.quavivik.account.api.model.req.ValidUserNameRequest;
import com.quavivik.account.api.model.resp.AccessTokenConvertResponse;
import com.quavivik.account.api.model.resp.AccessTokenTransferResponse;
import com.quavivik.account.api.model.resp.AuthorizeResponse;
import com.quavivik.account.api.model.resp.BindMobilePhoneResponse;
import com.quavivik.account.api.model.resp.CanModifyUserNameResponse;
import com.quavivik.account.api.model.resp.ChangePasswordResponse;
import com.quavivik.account.api.model.resp.CreateAnonymousUserResponse;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponse;
import com.quavivik.account.api.model.resp.ModifyAccountResponse;
import com.quavivik.account.api.model.resp.RefreshTokenResponse;
import com.quavivik.account.api.model.resp.RegisterAccountResponse;
import com.quavivik.account.api.model.resp.ResetPasswordByEmailResponse;
import com.quavivik.account.api.model.resp.ResetPasswordByMobileResponse;
import com.quavivik.account.api.model.resp.ResetPasswordResponse;
import com.quavivik.account.api.model.resp.SendResetPwdValidCodeResponse;
import com.quavivik.account.api.model.resp.SendSMSValidCodeResponse;
import com.quavivik.account.api.model.resp.SetPasswordResponse;
import com.quavivik.account.api.model.resp.ThirdPartBindResponse;
import com.quavivik.account.api.model.resp.ThirdPartLoginResponse;
import com.quavivik.account.api.model.resp.ThirdPartUnBindResponse;
import com.quavivik.account.api.model.resp.ThirdPartUserInfoResponse;
import com.quavivik.account.api.model.resp.UnBindMobilePhoneResponse;
import com.quavivik.account.api.model.resp.UpdateUserInfoResponse;
import com.quavivik.account.api.model.resp.UserDeactivateResponse;
import com.quavivik.account.api.model.resp.ValidEmailResponse;
import com.quavivik.account.api.model.resp.ValidMobileResponse;
import com.quavivik.account.api.model.resp.ValidUserNameResponse;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Final with a private constructor, so getInstance is the only way to obtain an instance and every
 * caller shares the same openCDN flag.
 */
public final class AccountSDKAPI extends AbsRestVolleyRequest {
    /**
     * Volatile so a value written by setOpenCDN on one thread is seen by getMainUrl on another; it
     * starts false, which selects the non-CDN hosts.
     */
    private volatile boolean openCDN; // 是否开启CDN

    private AccountSDKAPI() {
    }

    /**
     * Holder idiom: the JVM creates all three objects when this nested class is first initialized,
     * which happens on the first call to any of the three static accessors, and class
     * initialization runs once even under concurrent calls.
     */
    private static class Singleton {
        private static final AccountSDKAPI INSTANCE = new AccountSDKAPI();
        private static final ImageCodeAPI IMAGE_CODE_API = new ImageCodeAPI();
        private static final ImageAvatarAPI IMAGE_AVATAR_API = new ImageAvatarAPI();
    }

    /**
     * 获取AccountSDKAPI单例
     */
    public static AccountSDKAPI getInstance() {
        return Singleton.INSTANCE;
    }

    // 获取图形验证码相关的接口
    public static ImageCodeAPI imageCodeAPIInstance() {
        // Shares the holder with getInstance, so the first call here also creates the
        // AccountSDKAPI instance and the avatar API object.
        return Singleton.IMAGE_CODE_API;
    }

    // 获取头像相关的接口
    public static ImageAvatarAPI imageAvatarAPIInstance() {
        return Singleton.IMAGE_AVATAR_API;
    }

    /**
     * Only changes the flag; the new host is used from the next getMainUrl call onward.
     */
    public void setOpenCDN(boolean openCDN) {
        this.openCDN = openCDN;
    }

    @Override
    public String getMainUrl() {
        // Each environment has a plain host and a CDN host that share the same version path; only
        // the host part differs.
        String PROD = "https://pass.accounts.example/v1.1";
        String PROD_CDN = "https://pass-cdn.accounts.example/v1.1";

        String TEST_BETA = "http://yzpass.accounts.example/v1.1";
        String TEST_BETA_CDN = "http://yzpass-cdn.accounts.example/v1.1";

        String TEST_QA = "http://qapass.accounts.example/v1.1";
        String TEST_QA_CDN = "http://qapass-cdn.accounts.example/v1.1";

        // The environment is read on every call rather than cached, so a change in AppContext is
        // picked up by the next request. Example: ENV_BETA with openCDN true returns the beta CDN
        // address.
        Environment2 environment = AppContext.getInstance().getEnvironment();
        switch (environment) {
            case ENV_RELEASE:
                return openCDN ? PROD_CDN : PROD;
            case ENV_BETA:
                return openCDN ? TEST_BETA_CDN : TEST_BETA;
            // Any environment other than release or beta, including values added to Environment2
            // later, falls back to the QA hosts.
            default:
                return openCDN ? TEST_QA_CDN : TEST_QA;
        }
    }

    /**
     * 授权用户
     */
    public void authorize(@NonNull Context context, @NonNull AuthorizeRequest request, RestVolleyCallback<AuthorizeResponse> callback) {
        // All parameter names come from AuthorizeRequest.toMapping, so changes to the sent fields
        // belong there.
        Map<String, Object> mapping = request.toMapping();
        post(context, "/authorize", AuthorizeResponse.class, callback, mapping);
    }

    /**
     * 注册帐户
     */
    public void registerAccount(@NonNull Context context, @NonNull RegisterAccountRequest request, RestVolleyCallback<RegisterAccountResponse> callback) {
        // Only the username is sent; no other field of RegisterAccountRequest is read here.
        Map<String, Object> mapping = new HashMap<>(8);
        mapping.put("user_name", request.getUsername());
        post(context, "/account", RegisterAccountResponse.class, callback, mapping);
    }

    /**
     * 验证用户名是否已经注册
     */
    public final void validUserName(@NonNull Context context, @NonNull ValidUserNameRequest request, RestVolleyCallback<ValidUserNameResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("user_name", request.getUsername());
        // access_token is optional and is left out when null or empty, since TextUtils.isEmpty
        // treats both the same; the same rule is used by the email and mobile checks below.
        if (!TextUtils.isEmpty(request.getAccessToken())) {
            mapping.put("access_token", request.getAccessToken());
        }
        post(context, "/account/username/validation", ValidUserNameResponse.class, callback, mapping);
    }

    /**
     * 验证Email是否已经注册
     */
    public void validEmail(@NonNull Context context, @NonNull ValidEmailRequest request, RestVolleyCallback<ValidEmailResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("email", request.getEmail());
        // The token is added only when present, exactly as in validUserName.
        if (!TextUtils.isEmpty(request.getAccessToken())) {
            mapping.put("access_token", request.getAccessToken());
        }
        post(context, "/account/email/validation", ValidEmailResponse.class, callback, mapping);
    }

    /**
     * 验证手机号是否已经注册
     */
    public final void validMobile(@NonNull Context context, @NonNull ValidMobileRequest request, RestVolleyCallback<ValidMobileResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("mobile", request.getMobile());
        // The token is added only when present, exactly as in validUserName.
        if (!TextUtils.isEmpty(request.getAccessToken())) {
            mapping.put("access_token", request.getAccessToken());
        }
        post(context, "/account/mobile/validation", ValidMobileResponse.class, callback, mapping);
    }

    /**
     * 第三方登录
     */
    public void thirdPartLogin(@NonNull Context context, @NonNull ThirdPartLoginRequest request, RestVolleyCallback<ThirdPartLoginResponse> callback) {
        // The four core fields are always put, even when null; HashMap stores a null value as is.
        Map<String, Object> mapping = new HashMap<>(8);
        mapping.put("open_id", request.getOpenId());
        mapping.put("access_token", request.getAccessToken());
        mapping.put("auth_type", request.getAuthType());
        mapping.put("third_party", request.getThirdParty());

        // Each of these optional fields is added only when non-empty, so a blank value is never
        // sent for them.
        if (!TextUtils.isEmpty(request.getRefreshToken())) {
            mapping.put("refresh_token", request.getRefreshToken());
        }
        if (!TextUtils.isEmpty(request.getSource())) {
            mapping.put("source", request.getSource());
        }
        if (!TextUtils.isEmpty(request.getThirdPartyAppId())) {
            mapping.put("third_party_app_id", request.getThirdPartyAppId());
        }
        if (!TextUtils.isEmpty(request.getUsername())) {
            mapping.put("user_name", request.getUsername());
        }

        // expire_in and is_register are sent on every login, whatever their value.
        mapping.put("expire_in", request.getExpireIn());
        mapping.put("is_register", request.getIsRegister());

        post(context, "/thirdparty/login", ThirdPartLoginResponse.class, callback, mapping);
    }

    /**
     * 修改用户账户名（用户名、邮箱）
     */
    public final void modifyAccount(@NonNull Context context, @NonNull ModifyAccountRequest request, RestVolleyCallback<ModifyAccountResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        // access_token is required, while user_name and email are each optional, so one can be
        // changed without the other. With both empty, only the token is sent.
        mapping.put("access_token", request.getAccessToken());
        if (!TextUtils.isEmpty(request.getUsername())) {
            mapping.put("user_name", request.getUsername());
        }
        if (!TextUtils.isEmpty(request.getEmail())) {
            mapping.put("email", request.getEmail());
        }
        put(context, "/account/", ModifyAccountResponse.class, callback, mapping);
    }

    /**
     * 第三方解绑
     */
    public void thirdPartUnbind(@NonNull Context context, @NonNull ThirdPartUnBindRequest request, RestVolleyCallback<ThirdPartUnBindResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        mapping.put("access_token", request.getAccessToken());
        mapping.put("third_party", request.getThirdPart());
        // Unbinding is a DELETE that carries the token and the provider name as its parameters.
        delete(context, "/thirdparty", ThirdPartUnBindResponse.class, callback, mapping);
    }

    /**
     * （发送）获取短信验证码
     */
    public void sendSMSValidCode(@NonNull Context context, @NonNull SendSMSValidCodeRequest request, RestVolleyCallback<SendSMSValidCodeResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        // send_type and msg_type are passed through unchanged; no check on their values is made
        // here.
        mapping.put("send_type", request.getSendType());
        mapping.put("mobile", request.getMobile());
        mapping.put("msg_type", request.getMsgType());
        post(context, "/sms", SendSMSValidCodeResponse.class, callback, mapping);
    }

    /**
     * （发送）重置密码验证码
     */
    public void sendResetPwdValidCode(@NonNull Context context, @NonNull SendResetPwdValidCodeRequest request, RestVolleyCallback<SendResetPwdValidCodeResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        // Identifies the request only by valid_token; no mobile or account field is sent.
        mapping.put("valid_token", request.getValidToken());
        post(context, "/sms/resetpassword", SendResetPwdValidCodeResponse.class, callback, mapping);
    }

    /**
     * 是否可以修改用户名
     */
    public void canModifyUserName(@NonNull Context context, @NonNull SingleAccessTokenRequest request, RestVolleyCallback<CanModifyUserNameResponse> callback) {
        // Only the fields produced by SingleAccessTokenRequest.toMapping are sent.
        Map<String, Object> mapping = request.toMapping();
        post(context, "/account/canmodifyusername", CanModifyUserNameResponse.class, callback, mapping);
    }

    /**
     * 重置密码
     */
    public void resetPassword(@NonNull Context context, @NonNull ResetPasswordRequest request, RestVolleyCallback<ResetPasswordResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        // Sends only the account identifier; the reset channel is chosen by the email and mobile
        // variants below.
        mapping.put("account", request.getAccount());
        post(context, "/account/resetpassword", ResetPasswordResponse.class, callback, mapping);
    }

    /**
     * 通过邮件重置密码
     */
    public void resetPasswordByEmail(@NonNull Context context, @NonNull ResetPasswordByEmailRequest request, RestVolleyCallback<ResetPasswordByEmailResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        mapping.put("valid_token", request.getValidToken());
        post(context, "/account/resetpassword/email", ResetPasswordByEmailResponse.class, callback, mapping);
    }

    /**
     * 通过手机重置密码
     */
    public void resetPasswordByMobile(@NonNull Context context, @NonNull ResetPasswordByMobileRequest request, RestVolleyCallback<ResetPasswordByMobileResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("valid_token", request.getValidToken());
        mapping.put("sms_code", request.getSmsCode());
        // The plain password is passed through AccountUtils.encryptPassword before it enters the
        // map, while sms_code and valid_token go as given.
        mapping.put("password", AccountUtils.encryptPassword(request.getPassword()));
        post(context, "/account/resetpassword/mobile", ResetPasswordByMobileResponse.class, callback, mapping);
    }

    /**
     * 修改登录密码
     */
    public void changePassword(@NonNull Context context, @NonNull ChangePasswordRequest request, RestVolleyCallback<ChangePasswordResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        mapping.put("access_token", request.getAccessToken());
        // Old and new passwords both go through the same encryptPassword call as in
        // resetPasswordByMobile; the token is sent as given.
        mapping.put("old_password", AccountUtils.encryptPassword(request.getOldPassword()));
        mapping.put("new_password", AccountUtils.encryptPassword(request.getNewPassword()));
        post(context, "/account/changepassword", ChangePasswordResponse.class, callback, mapping);
    }

    /**
     * 获取第三方用户信息
     */
    public void thirdpartUserInfo(@NonNull Context context, @NonNull ThirdPartUserInfoRequest request, RestVolleyCallback<ThirdPartUserInfoResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        // Only the token is sent, and it is handed to the GET helper as the parameter map.
        mapping.put("access_token", request.getAccessToken());
        get(context, "/thirdparty", ThirdPartUserInfoResponse.class, callback, mapping);
    }

    /**
     * 绑定第三方帐户
     */
    public void bindThirdpart(@NonNull Context context, @NonNull BindThirdPartRequest request, RestVolleyCallback<String> callback) {
        // Uses the same /thirdparty/bind path as thirdpartBind, but sends a PUT and reads the
        // result as a raw String rather than a response model. The two calls differ by HTTP
        // method, parameters and result type.
        Map<String, Object> mapping = new HashMap<>(8);
        mapping.put("access_token", request.getAccessToken());
        mapping.put("third_party", request.getThirdParty());
        mapping.put("open_id", request.getOpenId());
        mapping.put("third_party_access_token", request.getThirdPartyAccessToken());

        // The app id is the only optional field here and is left out when empty.
        if (!TextUtils.isEmpty(request.getThirdPartyAppId())) {
            mapping.put("third_party_app_id", request.getThirdPartyAppId());
        }

        put(context, "/thirdparty/bind", String.class, callback, mapping);
    }

    /**
     * 绑定第三方账号
     */
    public void thirdpartBind(@NonNull Context context, @NonNull ThirdPartBindRequest request, RestVolleyCallback<ThirdPartBindResponse> callback) {
        // Every field, including third_party_app_id, is put without an empty check, unlike
        // bindThirdpart.
        Map<String, Object> mapping = new HashMap<>(8);
        mapping.put("access_token", request.getAccessToken());
        mapping.put("open_id", request.getOpenId());
        mapping.put("password", request.getPassword());
        mapping.put("third_party", request.getThirdPart());
        mapping.put("user_name", request.getUsername());
        mapping.put("third_party_app_id", request.getThirdPartAppId());
        post(context, "/thirdparty/bind", ThirdPartBindResponse.class, callback, mapping);
    }

    /**
     * 绑定手机
     */
    public void bindMobilePhone(@NonNull Context context, @NonNull BindMobilePhoneRequest request, RestVolleyCallback<BindMobilePhoneResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(4);
        // Binding needs the token, the mobile number and the SMS code received for it.
        mapping.put("access_token", request.getAccessToken());
        mapping.put("mobile", request.getMobile());
        mapping.put("sms_code", request.getSmsCode());
        post(context, "/mobile", BindMobilePhoneResponse.class, callback, mapping);
    }

    /**
     * 解除绑定手机
     */
    public void unBindMobilePhone(@NonNull Context context, @NonNull SingleAccessTokenRequest request, RestVolleyCallback<UnBindMobilePhoneResponse> callback) {
        // Unbinding sends only the access token, as a DELETE on the same /mobile path that
        // bindMobilePhone posts to.
        Map<String, Object> mapping = request.toMapping();
        delete(context, "/mobile", UnBindMobilePhoneResponse.class, callback, mapping);
    }

    /**
     * 刷新访问令牌信息
     */
    public void refreshToken(@NonNull Context context, @NonNull RefreshTokenRequest request, RestVolleyCallback<RefreshTokenResponse> callback) {
        // Parameter names come from RefreshTokenRequest.toMapping and are sent with a GET.
        Map<String, Object> mapping = request.toMapping();
        get(context, "/refresh_token", RefreshTokenResponse.class, callback, mapping);
    }

    /**
     * 获取用户基本信息
     */
    public final void getUserBasicInfo(@NonNull Context context, @NonNull SingleAccessTokenRequest request, RestVolleyCallback<GetUserBasicInfoResponse> callback) {
        // Reads basic info with a GET, and updateUserInfo writes it with a PUT on the same path.
        Map<String, Object> mapping = request.toMapping();
        get(context, "/user/basic_info", GetUserBasicInfoResponse.class, callback, mapping);
    }

    /**
     * 创建匿名用户
     */
    public void createAnonymousUser(@NonNull Context context, @NonNull CreateAnonymousUserRequest request, RestVolleyCallback<CreateAnonymousUserResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        // The only parameter is source; the path starts with a capital letter, unlike the others
        // here.
        mapping.put("source", request.getSource());
        post(context, "/Anonymous", CreateAnonymousUserResponse.class, callback, mapping);
    }

    /**
     * 修改用户基本信息
     */
    public final void updateUserInfo(@NonNull Context context, @NonNull UpdateUserInfoRequest request, RestVolleyCallback<UpdateUserInfoResponse> callback) {
        Map<String, Object> mapping = request.toMapping();
        put(context, "/user/basic_info", UpdateUserInfoResponse.class, callback, mapping);
    }

    /**
     * 验证用户旧帐号接口
     */
    public void accessTokenConvert(@NonNull Context context, @NonNull AccessTokenConvertRequest request, RestVolleyCallback<AccessTokenConvertResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        // The single parameter is the cookie value taken from the request.
        mapping.put("club_auth_cookie", request.getClubAuthCookie());
        post(context, "/access_token/convert/", AccessTokenConvertResponse.class, callback, mapping);
    }

    /**
     * 传递验证 准登录状态转换为登录态
     */
    public void accessTokenTransfer(@NonNull Context context, @NonNull AccessTokenTransferRequest request, RestVolleyCallback<AccessTokenTransferResponse> callback) {
        Map<String, Object> map = new HashMap<>(2);
        // validHour uses a camel-case key, unlike the snake_case keys elsewhere; keys are sent
        // exactly as written.
        map.put("access_token", request.getAccessToken());
        map.put("validHour", request.getValidHour());
        get(context, "/access_token/transfer/", AccessTokenTransferResponse.class, callback, map);
    }

    /**
     * 注销用户
     */
    public void userDeactivate(@NonNull Context context, @NonNull UserDeactivateRequest request, RestVolleyCallback<UserDeactivateResponse> callback) {
        Map<String, Object> mapping = new HashMap<>(2);
        mapping.put("access_token", request.getAccessToken());
        // Deactivation is a DELETE that sends both the token and the agreement version.
        mapping.put("agreement_version", request.getAgreementVersion());
        delete(context, "/user/deactivate", UserDeactivateResponse.class, callback, mapping);
    }

    /**
     * 快速设置修改密码
     */
    public final void setPassword(@NonNull Context context, @NonNull SetPasswordRequest request, RestVolleyCallback<SetPasswordResponse> callback) {
        // No encryptPassword call is made here, unlike the other password methods, so any encoding
        // of the password happens inside SetPasswordRequest.toMapping.
        Map<String, Object> mapping = request.toMapping();
        post(context, "/password/quick/set", SetPasswordResponse.class, callback, mapping);
    }
}
