/*
 * Adds the account headers to an outgoing request: app key, an MD5 signature over the params, sign
 * method, device id, user and business domain, user agent and access token. One constructor writes
 * them straight onto an APIRequest. The other, for RestVolley, builds them on a throwaway
 * APIGetRequest and copies them across, because buildAccountAPIRequestHeaders works on APIRequest.
 * The signature covers only the params present at construction.
 */
package com.quavivik.account.api;

import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.common.util.CollectionUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SignUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class AccountRequestWrapper {

    private static final String PARAM_APP_KEY = "hj_appkey";
    private static final String PARAM_APP_SIGN = "hj_appsign";
    private static final String PARAM_SIGN_METHOD = "hj_signmethod";
    private static final String PARAM_DEVICE_ID = "hj_deviceId";
    private static final String PARAM_X_USER_DOMAIN = "X-USER-DOMAIN";
    private static final String PARAM_X_BUSINESS_DOMAIN = "X-BUSINESS-DOMAIN";

    private APIRequest mAPIRequest;
    private RestVolleyRequest<?> mRestVolleyRequest;

    public AccountRequestWrapper(APIRequest request) {
        mAPIRequest = request;
        Map<String, Object> params =  request.getParams();
        buildAccountAPIRequestHeaders(mAPIRequest, params);
    }

    /**
     * The same headers for a RestVolley request, signing the params it holds now.
     */
    public AccountRequestWrapper(RestVolleyRequest<?> request) {
        // Copies the params list into a map; if a key repeats, the later value wins and only that
        // value is signed.
        Map<String, Object> params = new HashMap<String, Object>();
        for (Map.Entry<String, Object> param : request.getParamsList()) {
            params.put(param.getKey(), param.getValue());
        }
        // Headers are collected on this temporary request and then copied, so the RestVolley
        // request gets the same set as the APIRequest path.
        APIRequest headers = new APIGetRequest(request.getUrl(), "");
        buildAccountAPIRequestHeaders(headers, params);
        request.addHeaders(headers.getHeaders());
        mRestVolleyRequest = request;
    }

    /**
     * Null when built from an APIRequest, just as getWrappedRequest is null in the other case.
     */
    public RestVolleyRequest<?> getRestVolleyRequest() {
        return mRestVolleyRequest;
    }

    public static Map<String, String> buildAccountAPIRequestHeaders(APIRequest request, Map<String, Object> params) {
        Map<String, String> headerMap = new HashMap<String, String>();

        request.addHeader(PARAM_APP_KEY, AccountRunTime.instance().getLoginKey());
        request.addHeader(PARAM_APP_SIGN, getSignString(params));
        request.addHeader(PARAM_SIGN_METHOD, "md5");
        request.addHeader(PARAM_DEVICE_ID, DeviceUtils.getDeviceId(AccountRunTime.instance().getContext()));

        String userDomain = HJAccountSDK.getInstance().getAccountOption().getUserDomain();
        String busineDomain = HJAccountSDK.getInstance().getAccountOption().getBusinessDomain();
        request.addHeader(PARAM_X_USER_DOMAIN, userDomain);
        request.addHeader(PARAM_X_BUSINESS_DOMAIN, busineDomain);

        String token = AccountManager.instance().getUserToken();
        request.addHeader("User-Agent", AppContext.getInstance().getUserAgent());
        request.addHeader("Access-Token", token);
        // The device id is read a second time and sent under a second header name.
        request.addHeader("Device-Id", DeviceUtils.getDeviceId(AccountRunTime.instance().getContext()));

        return headerMap;
    }

    public APIRequest getWrappedRequest() {
        return mAPIRequest;
    }

    /**
     * Skips null values and values whose string is empty, joins the rest as sorted key=value pairs
     * and hashes them with the login secret appended. Example: {b=2, a=1, c=""} gives
     * md5("a=1&b=2" + secret), and an empty or null map gives md5 of the secret alone.
     */
    private static String getSignString(Map<String, Object> params) {
        String signStr = "";
        if(params != null && !params.isEmpty()) {
            List<String> paramStrArray = new ArrayList<String>();

            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object value = params.get(key);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    paramStrArray.add(key + "=" + value);
                }
            }

            signStr = getDataSortLinkStrings(paramStrArray);
        }

        String sign = SignUtils.md5Encoder.encode(signStr + AccountRunTime.instance().getLoginSecret());
        return sign;
    }

    private static String getDataSortLinkStrings(List<String> list) {
        if(CollectionUtils.isEmpty(list)) {
            return "";
        }

        // Sorts whole key=value strings, so for a key that is a prefix of another the '=' decides
        // the order: "a=1" sorts before "a_b=2" because '=' is below '_'.
        Collections.sort(list);

        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s).append('&');
        }
        // Drops the trailing '&' added after the last pair.
        return sb.substring(0, sb.length() - 1);
    }
}
