/*
 * Sends one local file as a multipart request to the given host. When that host is null or empty,
 * FileNameDefaults.defaultHost() is used instead. The file goes under the form field "file", and
 * the request carries the app key, access token and a no-cache header. HttpHammer executes it with
 * UploadResult.class and the caller's callback.
 */
package com.quavivik.hybrid.request;

import android.text.TextUtils;

import com.quavivik.http.HJAPICallback;
import com.quavivik.http.cache.HttpHammer;
import com.quavivik.hybrid.auth.AuthManager;
import com.quavivik.hybrid.config.FileNameDefaults;
import com.quavivik.hybrid.model.UploadResult;
import com.quavivik.interfaces.http.APIMultipartRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;

import java.io.File;

public class FileUploader {
    public static final String FILE_FIELD = "file";
    public static final String APP_KEY_HEADER = "quavivik-app-key";
    public static final String ACCESS_TOKEN_HEADER = "quavivik-access-token";
    public static final String CACHE_CONTROL_HEADER = "cache-control";
    public static final String NO_CACHE_VALUE = "no-cache";

    public static void upload(String filePath, String uploadHost, HJAPICallback<UploadResult> callback) {
        APIRequest request = new APIMultipartRequest(TextUtils.isEmpty(uploadHost) ? FileNameDefaults.defaultHost()
            : uploadHost
            , "").addParam(FILE_FIELD, new File(filePath));

        addCommonHeaders(request);
        HttpHammer.INSTANCE.execute(request, UploadResult.class, callback,
            "", HttpConnectOptions.createSimple());
    }

    private static void addCommonHeaders(APIRequest request) {
        // Values are read from AuthManager at call time, so they are empty strings until an
        // AuthProvider is set.
        AuthManager tokenManager = AuthManager.getInstance();
        request.addHeader(APP_KEY_HEADER, tokenManager.getAppKey());
        request.addHeader(ACCESS_TOKEN_HEADER, tokenManager.getAccessToken());
        request.addHeader(CACHE_CONTROL_HEADER, NO_CACHE_VALUE);
    }
}
