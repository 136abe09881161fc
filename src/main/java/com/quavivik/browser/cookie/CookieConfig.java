package com.quavivik.browser.cookie;

import java.util.HashMap;

/**
 * 网页额外 cookie 的配置
 */
public class CookieConfig {

    /**
     * 提供写入每个账号域名的额外 cookie（名 -> 值）
     */
    public interface CookieProvider {
        HashMap<String, String> getCookies();
    }
}
