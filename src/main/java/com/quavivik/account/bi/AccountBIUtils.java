/*
 * Sends a login_fail BI event on the account page, carrying the server code as a string along with
 * its message.
 */
package com.quavivik.account.bi;

import com.quavivik.framework.bi.BIAgent;

import java.util.HashMap;

public class AccountBIUtils {

    /**
     * 登录失败：服务端的错误码与说明
     */
    public static void uploadBI(int code, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        // A null message is kept in the map as a null value.
        params.put("message", message);
        BIAgent.getInstance().onEvent(AccountBIHelper.PAGE, "login_fail", params);
    }
}
