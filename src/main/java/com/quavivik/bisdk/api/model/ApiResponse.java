/*
 * Models a server reply that Gson maps from the "flag" and "msg" JSON keys; isSuccess treats a
 * flag of exactly 1 as success.
 */
package com.quavivik.bisdk.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    private final static int SUCCESS_FLAG = 1;

    @SerializedName("flag")
    private int flag;

    @SerializedName("msg")
    private String message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any other flag counts as failure, including 0 when the "flag" key was absent from the parsed
     * JSON.
     */
    public boolean isSuccess() {
        return this.flag == SUCCESS_FLAG;
    }

    @Override
    public String toString() {
        return "code: " + this.flag + ", message: " + this.message;
    }
}
