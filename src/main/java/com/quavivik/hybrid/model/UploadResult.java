/*
 * Parsed upload response that adds status, message and a list of uploaded files, each with its
 * publish url, to the code inherited from AbsRequestData. data is null when the response omits it.
 */
package com.quavivik.hybrid.model;

import com.quavivik.http.cache.AbsRequestData;

import java.util.List;

/**
 * 文件上传结果: {code, status, message, data:[{publishUrl}]}
 */
public class UploadResult extends AbsRequestData {
    private int status;
    private String message;
    private List<UploadedFile> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<UploadedFile> getData() {
        return data;
    }

    public static class UploadedFile {
        private String publishUrl;

        public String getPublishUrl() {
            return publishUrl;
        }
    }
}
