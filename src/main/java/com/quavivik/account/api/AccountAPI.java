package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.account.api.model.FinanceStatusResult;
import com.quavivik.account.api.model.MaskCode;
import com.quavivik.account.api.model.SecurityResult;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.http.HJAPICallback;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIPostRequest;
import com.quavivik.interfaces.http.EntityAPIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpRequestHolder;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.http.cache.HttpHammer;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.Metadata;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated(message = "废弃使用，由AccountSDKAPI替换，ImageCodeAPI和ImageAvatarAPI组合补充")
@Metadata(
        mv = {1, 1, 10},
        bv = {1, 0, 2},
        k = 1,
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u0007\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
        d2 = {"Lcom/quavivik/account/api/AccountAPI;", "", "()V", "Companion", "AccountSDK_release"}
)
public final class AccountAPI {
    private static final String ACCOUNT_URL_ALPHA = "http://alpha.account.example/v1.1";
    private static final String ACCOUNT_URL_BETA = "http://beta.account.example/v1.1";
    private static final String ACCOUNT_URL_RELEASE = "https://account.example/v1.1";
    private static final String CDN_ACCOUNT_URL_ALPHA = "http://alpha.account-cdn.example/v1.1";
    private static final String CDN_ACCOUNT_URL_BETA = "http://beta.account-cdn.example/v1.1";
    private static final String CDN_ACCOUNT_URL_RELEASE = "https://account-cdn.example/v1.1";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String ACCOUNT_IMAGE_CODE_ALPHA = "https://alpha.captcha.example/api_v2";
    private static final String ACCOUNT_IMAGE_CODE_BETA = "https://captcha.example/api_v2";
    private static final String ACCOUNT_IMAGE_CODE_RELEASE = "https://captcha.example/api_v2";
    private static final String VERIFY_MASK_CODE_ALPHA = "https://alpha.captcha.example/verify.php";
    private static final String VERIFY_MASK_CODE_BETA = "https://captcha.example/verify.php";
    private static final String VERIFY_MASK_CODE_RELEASE = "https://captcha.example/verify.php";
    @JvmField
    public static boolean openCDN;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    @Deprecated(
            message = "已废弃，被ImageCodeAPI替换",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            )
    )
    @JvmStatic
    public static final void getMaskCode(@NotNull RestVolleyCallback<MaskCode> callback) {
        Companion.getMaskCode(callback);
    }

    @Deprecated(
            message = "已废弃，被ImageCodeAPI替换",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            )
    )
    @JvmStatic
    public static final void verifyMaskCode(@NotNull String code, @Nullable String token, @NotNull IAPICallback callback) {
        Companion.verifyMaskCode(code, token, callback);
    }

    @Deprecated(
            message = "该方法已被替换",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            ),
            level = DeprecationLevel.ERROR
    )
    @JvmStatic
    public static final void bindThirdPart(int thirdPlatform, @Nullable String openId, @Nullable String thirdAccessToken, @Nullable String token, @NotNull HJAPICallback<BaseAccountModel> callback) {
        Companion.bindThirdPart(thirdPlatform, openId, thirdAccessToken, token, callback);
    }

    @Deprecated(
            message = "该方法已被废除",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            ),
            level = DeprecationLevel.ERROR
    )
    @JvmStatic
    public static final void requestGuestAccount(@NotNull HJAPICallback<UserInfoResult> callback) {
        Companion.requestGuestAccount(callback);
    }

    @Deprecated(
            message = "该方法已被废除",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            ),
            level = DeprecationLevel.ERROR
    )
    @JvmStatic
    public static final void requestUserInfoByAuthCookieVolley(@Nullable String authCookie, @NotNull APICallbackWithRequest<UserInfoResult> request) {
        Companion.requestUserInfoByAuthCookieVolley(authCookie, request);
    }

    @Deprecated(
            message = "该方法已被废除",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            ),
            level = DeprecationLevel.ERROR
    )
    @JvmStatic
    public static final void requestFinanceStatus(@Nullable String token, @NotNull HJAPICallback<FinanceStatusResult> callback) {
        Companion.requestFinanceStatus(token, callback);
    }

    @Deprecated(
            message = "该方法已被废除",
            replaceWith = @ReplaceWith(
                    expression = "",
                    imports = {}
            ),
            level = DeprecationLevel.ERROR
    )
    @JvmStatic
    public static final void requestUserSecurityInfo(@NotNull HJAPICallback<SecurityResult> callback) {
        Companion.requestUserSecurityInfo(callback);
    }

    @Metadata(
            mv = {1, 1, 10},
            bv = {1, 0, 2},
            k = 1,
            d1 = {"\0d\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0019\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J<\u0010 \u001a\u00020!2\u0006\u0010\"\u001a\u00020#2\b\u0010$\u001a\u0004\u0018\u00010\u00042\b\u0010%\u001a\u0004\u0018\u00010\u00042\b\u0010&\u001a\u0004\u0018\u00010\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u00020)0(H\u0007JD\u0010 \u001a\u00020!2\u0006\u0010*\u001a\u00020\u00042\u0006\u0010\"\u001a\u00020#2\b\u0010$\u001a\u0004\u0018\u00010\u00042\b\u0010%\u001a\u0004\u0018\u00010\u00042\b\u0010&\u001a\u0004\u0018\u00010\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u00020)0(H\u0003J\b\u0010+\u001a\u00020\u0004H\u0003J\u0016\u0010,\u001a\u00020!2\f\u0010'\u001a\b\u0012\u0004\u0012\u00020.0-H\u0007J\b\u0010/\u001a\u00020\u0004H\u0002J\b\u00100\u001a\u00020\u0004H\u0002J\b\u00101\u001a\u00020\u0004H\u0003J(\u00102\u001a\u00020!2\u0006\u0010*\u001a\u00020\u00042\b\u0010&\u001a\u0004\u0018\u00010\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u0002030(H\u0003J \u00102\u001a\u00020!2\b\u0010&\u001a\u0004\u0018\u00010\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u0002030(H\u0007J\u0016\u00104\u001a\u00020!2\f\u0010'\u001a\b\u0012\u0004\u0012\u0002050(H\u0007J\u001e\u00104\u001a\u00020!2\u0006\u0010*\u001a\u00020\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u0002050(H\u0003J(\u00106\u001a\u00020!2\u0006\u0010*\u001a\u00020\u00042\b\u00107\u001a\u0004\u0018\u00010\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u00020508H\u0003J \u00106\u001a\u00020!2\b\u00107\u001a\u0004\u0018\u00010\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u00020508H\u0007J\u0016\u00109\u001a\u00020!2\f\u0010'\u001a\b\u0012\u0004\u0012\u00020:0(H\u0007J\u001e\u00109\u001a\u00020!2\u0006\u0010;\u001a\u00020\u00042\f\u0010'\u001a\b\u0012\u0004\u0012\u00020:0(H\u0007J\"\u0010<\u001a\u00020!2\u0006\u0010=\u001a\u00020\u00042\b\u0010&\u001a\u0004\u0018\u00010\u00042\u0006\u0010'\u001a\u00020>H\u0007R\u0016\u0010\u0003\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u0005\u0010\u0002R\u0016\u0010\u0006\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u0007\u0010\u0002R\u0016\u0010\b\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\t\u0010\u0002R\u0016\u0010\n\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u000b\u0010\u0002R\u0016\u0010\f\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\r\u0010\u0002R\u0016\u0010\u000e\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u000f\u0010\u0002R\u0016\u0010\u0010\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u0011\u0010\u0002R\u0016\u0010\u0012\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u0013\u0010\u0002R\u0016\u0010\u0014\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u0015\u0010\u0002R\u000e\u0010\u0016\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u0016\u0010\u0017\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u0018\u0010\u0002R\u0016\u0010\u0019\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u001a\u0010\u0002R\u0016\u0010\u001b\u001a\u00020\u00048\u0002X\u0083T\u00a2\u0006\b\n\0\u0012\u0004\b\u001c\u0010\u0002R\u0018\u0010\u001d\u001a\u00020\u001e8\u0006@\u0006X\u0087\u000e\u00a2\u0006\b\n\0\u0012\u0004\b\u001f\u0010\u0002\u00a8\u0006?"},
            d2 = {"Lcom/quavivik/account/api/AccountAPI$Companion;", "", "()V", "ACCOUNT_IMAGE_CODE_ALPHA", "", "ACCOUNT_IMAGE_CODE_ALPHA$annotations", "ACCOUNT_IMAGE_CODE_BETA", "ACCOUNT_IMAGE_CODE_BETA$annotations", "ACCOUNT_IMAGE_CODE_RELEASE", "ACCOUNT_IMAGE_CODE_RELEASE$annotations", "ACCOUNT_URL_ALPHA", "ACCOUNT_URL_ALPHA$annotations", "ACCOUNT_URL_BETA", "ACCOUNT_URL_BETA$annotations", "ACCOUNT_URL_RELEASE", "ACCOUNT_URL_RELEASE$annotations", "CDN_ACCOUNT_URL_ALPHA", "CDN_ACCOUNT_URL_ALPHA$annotations", "CDN_ACCOUNT_URL_BETA", "CDN_ACCOUNT_URL_BETA$annotations", "CDN_ACCOUNT_URL_RELEASE", "CDN_ACCOUNT_URL_RELEASE$annotations", "CONTENT_TYPE_JSON", "VERIFY_MASK_CODE_ALPHA", "VERIFY_MASK_CODE_ALPHA$annotations", "VERIFY_MASK_CODE_BETA", "VERIFY_MASK_CODE_BETA$annotations", "VERIFY_MASK_CODE_RELEASE", "VERIFY_MASK_CODE_RELEASE$annotations", "openCDN", "", "openCDN$annotations", "bindThirdPart", "", "thirdPlatform", "", "openId", "thirdAccessToken", "token", "callback", "Lcom/quavivik/hsinterface/http/HJAPICallback;", "Lcom/quavivik/account/api/BaseAccountModel;", "host", "getImageCodeUrl", "getMaskCode", "Lcom/quavivik/restvolley/webapi/RestVolleyCallback;", "Lcom/quavivik/account/api/model/MaskCode;", "getNormalURL", "getURL", "getVerifyImageCodeUrl", "requestFinanceStatus", "Lcom/quavivik/account/api/model/FinanceStatusResult;", "requestGuestAccount", "Lcom/quavivik/account/api/model/UserInfoResult;", "requestUserInfoByAuthCookieVolley", "authCookie", "Lcom/quavivik/account/api/model/APICallbackWithRequest;", "requestUserSecurityInfo", "Lcom/quavivik/account/api/model/SecurityResult;", "url", "verifyMaskCode", "code", "Lcom/quavivik/interfaces/http/IAPICallback;", "AccountSDK_release"}
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Uses the CDN host when openCDN is set, otherwise the normal host.
        private final String getURL() {
            if (!AccountAPI.openCDN) {
                return this.getNormalURL();
            }
            AccountRunTime time = AccountRunTime.instance();
            Environment2 environment = time.getEnvironment();
            if (environment != null) {
                switch (environment) {
                    case ENV_ALPHA:
                        return "http://alpha.account-cdn.example/v1.1";
                    case ENV_BETA:
                        return "http://beta.account-cdn.example/v1.1";
                    default:
                        break;
                }
            }
            return "https://account-cdn.example/v1.1";
        }

        final String getNormalURL() {
            AccountRunTime time = AccountRunTime.instance();
            Environment2 environment = time.getEnvironment();
            if (environment != null) {
                switch (environment) {
                    case ENV_ALPHA:
                        return "http://alpha.account.example/v1.1";
                    case ENV_BETA:
                        return "http://beta.account.example/v1.1";
                    default:
                        break;
                }
            }
            return "https://account.example/v1.1";
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private final String getImageCodeUrl() {
            AccountRunTime time = AccountRunTime.instance();
            Environment2 environment = time.getEnvironment();
            if (environment != null) {
                switch (environment) {
                    case ENV_ALPHA:
                        return "https://alpha.captcha.example/api_v2";
                    case ENV_BETA:
                        return "https://captcha.example/api_v2";
                    default:
                        break;
                }
            }
            return "https://captcha.example/api_v2";
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private final String getVerifyImageCodeUrl() {
            AccountRunTime time = AccountRunTime.instance();
            Environment2 environment = time.getEnvironment();
            if (environment != null) {
                switch (environment) {
                    case ENV_ALPHA:
                        return "https://alpha.captcha.example/verify.php";
                    case ENV_BETA:
                        return "https://captcha.example/verify.php";
                    default:
                        break;
                }
            }
            return "https://captcha.example/verify.php";
        }

        @JvmStatic
        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        public final void getMaskCode(@NotNull RestVolleyCallback<MaskCode> callback) {
            Context context = AppContext.getInstance().getContext();
            ((GetRequest)((GetRequest)(new GetRequest(context)).url(this.getImageCodeUrl()).addParams("format", "json")).addParams("captchaVersion", Integer.valueOf(2))).execute(MaskCode.class, callback);
        }

        @JvmStatic
        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        public final void verifyMaskCode(@NotNull String code, @Nullable String token, @NotNull IAPICallback callback) {
            APIRequest verifyRequest = (new APIGetRequest(this.getVerifyImageCodeUrl(), "")).addParam("ip", (Object)"").addParam("code", (Object)code).addParam("token", (Object)token).addParam("captchaVersion", Integer.valueOf(2));
            APIRequest apiRequest = (new AccountRequestWrapper(verifyRequest)).getWrappedRequest();
            HttpRequestHolder.executeRequest(apiRequest, callback, null, HttpConnectOptions.createSimple());
        }

        @Deprecated(
                message = "该方法已被替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        final void bindThirdPart(String host, int thirdPlatform, String openId, String thirdAccessToken, String token, HJAPICallback<BaseAccountModel> callback) {
            APIRequest bindRequest = (new APIPostRequest(host, "/thirdparty/bind")).addParam("access_token", (Object)token).addParam("third_party", Integer.valueOf(thirdPlatform)).addParam("open_id", (Object)openId).addParam("third_party_access_token", (Object)thirdAccessToken);
            APIRequest apiRequest = (new AccountRequestWrapper(bindRequest)).getWrappedRequest();
            HttpHammer.INSTANCE.execute(apiRequest, BaseAccountModel.class, callback, null, HttpConnectOptions.createSimple());
        }

        @JvmStatic
        @Deprecated(
                message = "该方法已被替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                ),
                level = DeprecationLevel.ERROR
        )
        public final void bindThirdPart(int thirdPlatform, @Nullable String openId, @Nullable String thirdAccessToken, @Nullable String token, @NotNull final HJAPICallback<BaseAccountModel> callback) {
            this.bindThirdPart(this.getURL(), thirdPlatform, openId, thirdAccessToken, token, (HJAPICallback)(new CDNCallback(callback, (Runnable)(new Runnable() {
                @Override
                public final void run() {
                    Companion companion = Companion.this;
                    String normalUrl = companion.getNormalURL();
                    companion.bindThirdPart(normalUrl, thirdPlatform, openId, thirdAccessToken, token, callback);
                }
            }))));
        }

        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        final void requestFinanceStatus(String host, String token, HJAPICallback<FinanceStatusResult> callback) {
            APIRequest financeRequest = (new APIGetRequest(host, "/user/finace/status")).addParam("access_token", (Object)token);
            APIRequest apiRequest = (new AccountRequestWrapper(financeRequest)).getWrappedRequest();
            HttpHammer.INSTANCE.execute(apiRequest, FinanceStatusResult.class, callback, null, HttpConnectOptions.createSimple());
        }

        @JvmStatic
        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                ),
                level = DeprecationLevel.ERROR
        )
        public final void requestFinanceStatus(@Nullable final String token, @NotNull final HJAPICallback<FinanceStatusResult> callback) {
            this.requestFinanceStatus(this.getURL(), token, (HJAPICallback)(new CDNCallback(callback, (Runnable)(new Runnable() {
                @Override
                public final void run() {
                    Companion companion = Companion.this;
                    String normalUrl = companion.getNormalURL();
                    companion.requestFinanceStatus(normalUrl, token, callback);
                }
            }))));
        }

        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        public final void requestUserSecurityInfo(@NotNull String url, @NotNull HJAPICallback<SecurityResult> callback) {
            APIRequest securityRequest = (new APIGetRequest(url, "/user/security")).addParam("access_token", (Object)AccountManager.instance().getUserToken());
            APIRequest apiRequest = (new AccountRequestWrapper(securityRequest)).getWrappedRequest();
            HttpHammer.INSTANCE.execute(apiRequest, SecurityResult.class, callback, null, HttpConnectOptions.createSimple());
        }

        @JvmStatic
        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                ),
                level = DeprecationLevel.ERROR
        )
        public final void requestUserSecurityInfo(@NotNull final HJAPICallback<SecurityResult> callback) {
            this.requestUserSecurityInfo(this.getURL(), (HJAPICallback)(new CDNCallback(callback, (Runnable)(new Runnable() {
                @Override
                public final void run() {
                    Companion companion = Companion.this;
                    String normalUrl = companion.getNormalURL();
                    companion.requestUserSecurityInfo(normalUrl, callback);
                }
            }))));
        }

        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        final void requestUserInfoByAuthCookieVolley(String host, String authCookie, APICallbackWithRequest<UserInfoResult> request) {
            HttpEntity entity = (new HttpEntityUtils.KHttpEntity()).addItem("club_auth_cookie", authCookie).createBody();
            EntityAPIRequest entityRequest = new EntityAPIRequest(host, "/access_token/convert/");
            if (entity != null) {
                entityRequest.setEntity(entity);
            }

            HashMap headerMap = new HashMap();
            ((Map)headerMap).put("club_auth_cookie", authCookie);
            Logger.debug("CLUB_AUTH_COOKIE: " + (authCookie == null ? "null" : "***"));
            AccountRequestWrapper.buildAccountAPIRequestHeaders((APIRequest)entityRequest, (Map)headerMap);
            request.setRequest((APIRequest)entityRequest);
            HttpHammer.INSTANCE.execute((APIRequest)entityRequest, UserInfoResult.class, request, null, HttpConnectOptions.createSimple());
        }

        @JvmStatic
        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                ),
                level = DeprecationLevel.ERROR
        )
        public final void requestUserInfoByAuthCookieVolley(@Nullable final String authCookie, @NotNull final APICallbackWithRequest<UserInfoResult> callback) {
            Runnable runnable = (Runnable)(new Runnable() {
                @Override
                public final void run() {
                    Companion companion = Companion.this;
                    String normalUrl = companion.getNormalURL();
                    companion.requestUserInfoByAuthCookieVolley(normalUrl, authCookie, callback);
                }
            });
            RestVolleyCDNCallback lcallback = new RestVolleyCDNCallback((APICallbackWithRequest)callback, runnable);
            this.requestUserInfoByAuthCookieVolley(this.getURL(), authCookie, (APICallbackWithRequest)lcallback);
        }

        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        final void requestGuestAccount(String host, HJAPICallback<UserInfoResult> callback) {
            APIRequest guestRequest = (new EntityAPIRequest(host, "/Anonymous")).addParam("source", (Object)AccountRunTime.instance().getAppSource());
            APIRequest apiRequest = (new AccountRequestWrapper(guestRequest)).getWrappedRequest();
            HttpHammer.INSTANCE.execute(apiRequest, UserInfoResult.class, callback, null, HttpConnectOptions.createSimple());
        }

        @JvmStatic
        @Deprecated(
                message = "该方法已被废除",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                ),
                level = DeprecationLevel.ERROR
        )
        public final void requestGuestAccount(@NotNull final HJAPICallback<UserInfoResult> callback) {
            this.requestGuestAccount(this.getURL(), (HJAPICallback)(new CDNCallback(callback, (Runnable)(new Runnable() {
                @Override
                public final void run() {
                    Companion companion = Companion.this;
                    String normalUrl = companion.getNormalURL();
                    companion.requestGuestAccount(normalUrl, callback);
                }
            }))));
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private static void ACCOUNT_IMAGE_CODE_ALPHA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private static void ACCOUNT_IMAGE_CODE_BETA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private static void ACCOUNT_IMAGE_CODE_RELEASE$annotations() {
        }

        @Deprecated(
                message = "已废弃，被AccountSDKAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        private static void ACCOUNT_URL_ALPHA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被AccountSDKAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        private static void ACCOUNT_URL_BETA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被AccountSDKAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        private static void ACCOUNT_URL_RELEASE$annotations() {
        }

        @Deprecated(
                message = "已废弃，被AccountSDKAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        private static void CDN_ACCOUNT_URL_ALPHA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被AccountSDKAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        private static void CDN_ACCOUNT_URL_BETA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被AccountSDKAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        private static void CDN_ACCOUNT_URL_RELEASE$annotations() {
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private static void VERIFY_MASK_CODE_ALPHA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private static void VERIFY_MASK_CODE_BETA$annotations() {
        }

        @Deprecated(
                message = "已废弃，被ImageCodeAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {}
                )
        )
        private static void VERIFY_MASK_CODE_RELEASE$annotations() {
        }

        @Deprecated(
                message = "已废弃，被ImageAvatarAPI替换",
                replaceWith = @ReplaceWith(
                        expression = "",
                        imports = {""}
                ),
                level = DeprecationLevel.WARNING
        )
        public static void openCDN$annotations() {
        }
    }
}
