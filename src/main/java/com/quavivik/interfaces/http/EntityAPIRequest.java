/*
 * POST request whose body can come from an HttpEntity; when one is set, getBody reads it as UTF-8
 * text, otherwise the plain body of APIRequest is used.
 */
package com.quavivik.interfaces.http;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * A POST whose body is an HttpEntity; without an entity the params are sent as a form.
 */
public class EntityAPIRequest extends APIPostRequest {

    private HttpEntity entity;

    public EntityAPIRequest(String host, String path) {
        super(host, path);
    }

    public EntityAPIRequest(String host, String path, HttpEntity entity, String contentType) {
        super(host, path);
        setEntity(entity);
        // The given content type is stored as a Content-Type header.
        addHeader("Content-Type", contentType);
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getBody() {
        if (entity == null) {
            return super.getBody();
        }
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            // Read failures surface as an unchecked IllegalStateException, since getBody declares
            // no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
