/*
 * Immutable holder of the source value sent when creating an anonymous user.
 */
package com.quavivik.account.api.model.req;

public class CreateAnonymousUserRequest {

    private final String source;

    public CreateAnonymousUserRequest(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
