/*
 * Implements the BiApi tracking interface by forwarding each lifecycle, page, event, error and
 * user-binding call to the BIJournal singleton. Every call that takes a key gets it from
 * getAppKey. Construction starts the journal service first, so it is running before later calls
 * arrive. File uploads, client data and common extras are handed to payload helpers instead of the
 * journal.
 */
package com.quavivik.journalbi.journal.client;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.callback.ResultCallback;
import com.quavivik.bisdk.api.model.ApiResponse;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ClientData;
import com.quavivik.bisdk.api.model.ExtraData;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.journalbi.journal.BIJournal;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.payload2.AppContextHolder;
import com.quavivik.journalbi.journal.payload2.BiDataFactory;
import com.quavivik.journalbi.journal.payload2.EventDataBuilder;
import com.quavivik.journalbi.journal.payload2.FileUploader;
import com.quavivik.update.callback.ResourceUpdater;

import java.io.File;

/**
 * 打点逻辑实现类
 */
public abstract class AbstractBIClient implements BiApi {

    private String appKey;

    /**
     * Only the application is used here. It is passed to startService, which a subclass may
     * override.
     */
    public AbstractBIClient(Application application, ResourceUpdater resourceUpdater) {
        //init
        startService(application);
    }

    @Override
    public void startService(Context context) {
        BIJournalService.start(context);
    }

    @Override
    public void onResume(Context context) {
        // No page data is attached here. onActivityResume sends the page inside a BIData and
        // passes no context.
        BIJournal.getInstance().onResumeWithPageAndData(context, getAppKey(), null);
    }

    @Override
    public void onPause(Context context) {
        onPauseWithData(context, null);
    }

    @Override
    public void onActivityResume(String page) {
        BIData biData = new BIData.ActivityBuilder(page).build();
        // The page name travels inside the BIData built from it, and the context is passed as
        // null, so this path supplies no context to the journal.
        BIJournal.getInstance().onResumeWithPageAndData((Context) null, getAppKey(), biData);
    }

    @Override
    public void onActivityResumeWithPage(String parentPage, String page) {
        // Unlike onActivityResume, this reports a page start rather than a resume. The parent page
        // goes into the data, and the child page is the page argument.
        BIData biData = new BIData.ParentBuilder(parentPage).build();
        BIJournal.getInstance().onPageStartWithPage(page, getAppKey(), biData);
    }

    @Override
    public void onPauseWithData(Context context, BIData biData) {
        BIJournal.getInstance().onPauseWithPageAndData(context, getAppKey(), biData);
    }

    @Override
    public void onPageStart(String page) {
        BIJournal.getInstance().onPageStartWithPage(page, getAppKey(), null);
    }

    @Override
    public void onPageEnd(String page, BIData data) {
        BIJournal.getInstance().onPageEndWithPage(page, getAppKey(), data);
    }

    @Override
    public void onEvent(Context context, BIData eventData) {
        BIJournal.getInstance().onEventWithName(context, getAppKey(), eventData);
    }

    @Override
    public void onError(Context context, BIData data) {
        BIJournal.getInstance().onErrorWithPage(context, getAppKey(), data);
    }

    @Override
    public void onUploadFile(Context context, BIData data) {
        BIJournal.getInstance().onUploadFileWithPage(context, getAppKey(), data);
    }

    @Override
    public void bindLoginType(String loginType) {
        BIJournal.getInstance().bindLoginType(loginType);

    }

    @Override
    public void bindUserId(String userId) {
        BIJournal.getInstance().bindUserIdForService(userId);
    }

    /**
     * 文件上传
     *
     * @param context 上下文
     * @param action  action
     * @param f       文件内容
     */
    @Override
    public void uploadFile(Context context, String action, File f, final ResultCallback<ApiResponse> apiResponseResultCallback) {
        FileUploader.uploadFile(context, action, f, apiResponseResultCallback);
    }

    @Override
    public ClientData getClientData(Context context) {
        return BiDataFactory.buildBiData(context, getAppKey());
    }

    @Override
    public ExtraData getExtraData(Context context) {
        // The extras are built against a new, empty JournalData, so nothing from earlier events
        // feeds into them.
        return EventDataBuilder.buildCommonExtras(context, new JournalData());
    }

    @Override
    public String getAppKey() {
        // An unset or empty key falls back to the device subscriber id, read through the shared
        // application context. A non-empty result is cached, so a later setAppKey with a real
        // value takes over. Setting an empty string, or getting an empty subscriber id, makes each
        // later call derive the key again.
        if (TextUtils.isEmpty(appKey)) {
            appKey = DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext());
        }

        return appKey;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    @Deprecated
    public String getLegacyKey() {
        // Returns null in every case.
        return null;
    }

    @Override
    public String getVersion() {
        return "5.4.2.4";
    }
}
