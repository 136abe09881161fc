/*
 * Holds one process-wide session token. Class loading creates the instance lazily and safely
 * across threads. The token is null until setToken is called.
 */
package com.quavivik.syllabary.session;

public class SessionHolder {

    private String token;

    public static SessionHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SessionHolder INSTANCE = new SessionHolder();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
