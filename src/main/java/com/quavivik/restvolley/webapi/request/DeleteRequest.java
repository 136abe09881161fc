package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * DELETE; with withBody its params (or setBody text) are sent as the body, else in the URL.
 */
public class DeleteRequest extends BodyRequest<DeleteRequest> {

    private final boolean withBody;

    public DeleteRequest(Context context) {
        this(context, false);
    }

    public DeleteRequest(Context context, boolean withBody) {
        super(context, Request.Method.DELETE);
        this.withBody = withBody;
    }

    @Override
    protected boolean sendsParamsInBody() {
        return withBody && super.sendsParamsInBody();
    }

    @Override
    protected byte[] getBody() {
        return withBody ? super.getBody() : null;
    }
}
