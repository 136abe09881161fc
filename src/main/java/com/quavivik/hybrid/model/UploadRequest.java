/*
 * Describes a file upload request: host and path, a file string, headers, and three strings under
 * success, failure and complete, each mapped by Gson to the JSON key of the same name. The headers
 * map starts empty, so a missing key yields an empty map instead of null; the other fields stay
 * null when absent.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

import java.util.HashMap;

public class UploadRequest implements JsRequest {

    @SerializedName("host")
    private String host;

    @SerializedName("path")
    private String path;

    /**
     * Kept as a string; FileUploader.upload likewise takes a path string and wraps it in a File
     * itself.
     */
    @SerializedName("file")
    private String file;

    @SerializedName("success")
    private String success;

    @SerializedName("failure")
    private String failure;

    @SerializedName("complete")
    private String complete;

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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
