/*
 * Singleton that flattens an AccountBIErrorCodeModel into a string map and sends it as one BI
 * event on the account page.
 */
package com.quavivik.account.bi;

import com.quavivik.common.util.JsonUtils;
import com.quavivik.framework.bi.BIAgent;
import com.quavivik.interfaces.http.APIResponse;

import java.util.HashMap;

/**
 * 把登录请求各环节的记录打点为 "account_error_code" 事件（有回复时带上 HTTP 状态）
 */
public class AccountBIErrorCodeHelper {

    private static final AccountBIErrorCodeHelper sInstance = new AccountBIErrorCodeHelper();

    public static AccountBIErrorCodeHelper getInstance() {
        return sInstance;
    }

    public void commit(AccountBIErrorCodeModel model, APIResponse<String> response) {
        HashMap<String, String> params = new HashMap<>();
        // Null model fields are still put into the map, as null values.
        params.put("node", model.nodeName);
        params.put("data", model.networkTransferData);
        params.put("url", model.url);
        if (model.errorInfoMap != null) {
            // The error map is turned into a JSON string with Gson because the event parameters
            // hold only strings. A null map leaves the error key out.
            params.put("error", JsonUtils.getGson().toJson(model.errorInfoMap));
        }
        if (response != null) {
            // Only the HTTP status is taken from the response; with a null response the key is
            // absent.
            params.put("http_status", String.valueOf(response.getStatus()));
        }
        BIAgent.getInstance().onEvent(AccountBIHelper.PAGE, "account_error_code", params);
    }
}
