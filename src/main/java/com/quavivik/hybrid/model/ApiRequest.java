/*
 * Describes an HTTP call: host and path, an optional method name and body, query parameters,
 * headers, and three strings under success, failure and complete. RequestExecutor reads host,
 * path, method, body, params and headers to build and send the request. The three callback strings
 * are only stored and returned here.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

import java.util.HashMap;

public class ApiRequest implements JsRequest {

    @SerializedName("host")
    private String host;

    @SerializedName("path")
    private String path;

    @SerializedName("method")
    private String method;

    @SerializedName("body")
    private String body;

    @SerializedName("success")
    private String success;

    @SerializedName("failure")
    private String failure;

    @SerializedName("complete")
    private String complete;

    /**
     * params and headers start as empty maps, so code that iterates them, such as RequestExecutor
     * and RequestDecorator, gets no entries rather than null when the JSON omits the keys.
     * setParams(null) or setHeaders(null) replaces them with null.
     */
    @SerializedName("params")
    private HashMap<String,String> params = new HashMap<String,String>();

    @SerializedName("headers")
    private HashMap<String,String> headers = new HashMap<String,String>();

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    /**
     * Builds a one-line summary that leaves out the callback strings, e.g. host = h,path =
     * /p,method = GET,params = {},body = null,headers = {}.
     */
    @Override
    public String toString() {
        String info = String.format("host = %s,path = %s,method = %s,params = %s," +
                        "body = %s,headers = %s"
                ,host,path,method,params,body,headers);
        return info;
    }
}
