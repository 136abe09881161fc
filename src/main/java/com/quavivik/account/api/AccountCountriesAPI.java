/*
 * Eager singleton that fetches the country list from a full URL chosen by environment.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

public class AccountCountriesAPI extends AbsRestVolleyRequest {

    private static AccountCountriesAPI instance = new AccountCountriesAPI();

    private AccountCountriesAPI() {}

    public static AccountCountriesAPI getInstance() {
        return instance;
    }

    String URL_CONNTRY_ALPHA = "http://alpha.account.example/service/countryList.json";
    String URL_CONNTRY_BETA = "http://beta.account.example/service/countryList.json";
    String URL_CONNTRY_RELEASE = "http://account.example/service/countryList.json";

    @Override
    protected String getMainUrl() {
        // The environment is read on every call: beta and release get their own URL, and every
        // other value falls back to the alpha URL.
        Environment2 env = AppContext.getInstance().getEnvironment();

        switch (env) {
            case ENV_BETA:
                return URL_CONNTRY_BETA;
            case ENV_RELEASE:
                return URL_CONNTRY_RELEASE;
            default:
                return URL_CONNTRY_ALPHA;
        }
    }

    /**
     * The host already names the whole endpoint, so the path is null and no params are sent.
     */
    public void getCountries(Context context, RestVolleyCallback<String> callback) {
        get(context, null, String.class, callback, null);
    }
}
