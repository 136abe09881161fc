/*
 * Builds BI events for the account page. buildEvent returns a fresh Event that collects string
 * pairs, and commit sends them under the shared PAGE name.
 */
package com.quavivik.account.bi;

import android.content.Context;

import com.quavivik.framework.bi.BIAgent;

import java.util.HashMap;

/**
 * 账号页面的 BI 打点：buildEvent(...).addExtData(...).commit()
 */
public class AccountBIHelper {

    /**
     * The AccountBIHelper events, AccountBIErrorCodeHelper and AccountBIUtils all send under this
     * page name.
     */
    public static final String PAGE = "account";

    private static final AccountBIHelper sInstance = new AccountBIHelper();

    public static AccountBIHelper getInstance() {
        return sInstance;
    }

    /**
     * The context argument is not used. Each call returns a new Event, so builders are never
     * shared between callers.
     */
    public Event buildEvent(Context context, String eventName) {
        return new Event(eventName);
    }

    public static class Event {
        private final String name;
        private final HashMap<String, String> extData = new HashMap<>();

        Event(String name) {
            this.name = name;
        }

        public Event addExtData(String key, String value) {
            // A repeated key overwrites its earlier value. Returning this lets calls be chained.
            extData.put(key, value);
            return this;
        }

        public void commit() {
            BIAgent.getInstance().onEvent(PAGE, name, extData);
        }
    }
}
