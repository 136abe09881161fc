package com.quavivik.restvolley.upload;

import android.content.Context;

import com.quavivik.restvolley.webapi.request.PostRequest;

/**
 * A POST for uploads: a body text, or files as multipart after paramsToMultipartEntity.
 */
public class RestVolleyUpload extends PostRequest {

    public RestVolleyUpload(Context context) {
        super(context);
    }
}
