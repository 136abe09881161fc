/*
 * Process-wide singleton that answers token and app-key queries by passing them to a replaceable
 * AuthProvider. It starts with AuthProvider.EMPTY, so both queries return empty strings until a
 * real provider is set.
 */
package com.quavivik.hybrid.auth;

public class AuthManager implements AuthProvider {
    private AuthProvider provider;

    private AuthManager() {
        provider = AuthProvider.EMPTY;
    }

    private static volatile AuthManager instance;

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null provider is ignored and the current one kept, so delegation never meets null.
     */
    public void setProvider(AuthProvider provider) {
        if (provider != null) {
            this.provider = provider;
        }
    }

    @Override
    public String getAccessToken() {
        return provider.getAccessToken();
    }

    @Override
    public String getAppKey() {
        return provider.getAppKey();
    }
}
