/*
 * Single static helper that turns a password into its MD5 text through SignUtils.
 */
package com.quavivik.account.utils;

import com.quavivik.common.util.SignUtils;

public class AccountUtils {

    /**
     * 密码不以明文发送：发送其 MD5；空密码原样返回
     */
    public static String encryptPassword(String password) {
        return password == null ? null : SignUtils.md5Encoder.encode(password);
    }
}
