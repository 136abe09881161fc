/*
 * The interface the app's BI client implements; BiSdkApi holds one instance of it. It covers
 * starting the service, resume and pause with a context, hooks keyed by page name, and events,
 * errors and file uploads as BIData. It also covers binding the user's identity, reading client
 * and extra data, and getting the keys and version.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.callback.ResultCallback;
import com.quavivik.bisdk.api.model.ApiResponse;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ClientData;
import com.quavivik.bisdk.api.model.ExtraData;

import java.io.File;

/**
 * BI 打点接口
 */
public interface BiApi {

    void startService(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onActivityResume(String page);

    void onActivityResumeWithPage(String parentPage, String page);

    void onPauseWithData(Context context, BIData biData);

    void onPageStart(String page);

    void onPageEnd(String page, BIData data);

    void onEvent(Context context, BIData eventData);

    void onError(Context context, BIData data);

    void onUploadFile(Context context, BIData data);

    void bindLoginType(String loginType);

    void bindUserId(String userId);

    /**
     * Returns nothing, so the outcome arrives through callback rather than as a return value.
     */
    void uploadFile(Context context, String action, File f, ResultCallback<ApiResponse> callback);

    ClientData getClientData(Context context);

    ExtraData getExtraData(Context context);

    String getAppKey();

    void setAppKey(String appKey);

    String getLegacyKey();

    String getVersion();
}
