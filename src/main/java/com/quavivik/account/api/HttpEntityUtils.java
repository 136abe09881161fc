/*
 * Builds URL-encoded form bodies from name-value pairs, in the order they were added, using Apache
 * HttpClient types.
 */
package com.quavivik.account.api;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HttpEntityUtils {

    /**
     * 表单请求体（UTF-8）
     */
    public static class KHttpEntity {
        /**
         * Duplicate names stay as separate pairs, and the list is not cleared by createBody.
         */
        private final List<NameValuePair> items = new ArrayList<>();

        public KHttpEntity addItem(String name, String value) {
            items.add(new BasicNameValuePair(name, value));
            return this;
        }

        /**
         * 编码失败为 null
         */
        public HttpEntity createBody() {
            try {
                // The items are encoded at the time of the call, so items added later need another
                // call.
                return new UrlEncodedFormEntity(items, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }
}
