/*
 * Records app lifecycle, page, event, error, upload and start-up events as JournalData objects and
 * hands each one to the journal service. Every public method follows one pattern: build an event,
 * either empty or from BIData via EventDataBuilder, then stamp it with a BIAction and an app key.
 * The overloads without an appKey use DeviceInfo.getSubscriberId as the default key. Resume and
 * pause also update SessionManager before capturing. Captured events leave through onCapture,
 * which passes them to BIJournalService.captureData.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.core.AbstractJournal;
import com.quavivik.bisdk.api.model.BIAction;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.helper.SessionManager;
import com.quavivik.journalbi.journal.payload2.AppContextHolder;
import com.quavivik.journalbi.journal.payload2.EventDataBuilder;

public class BIJournal extends AbstractJournal<JournalData, String> {
    /**
     * Volatile so a thread that sees a non-null instance in the unsynchronized check also sees the
     * fully constructed object.
     */
    private static volatile BIJournal instance;

    /**
     * 获取单例
     *
     * @return BIJournal
     */
    public static BIJournal getInstance() {
        // Double-checked locking: the lock is only taken while the instance is still null, so
        // calls after the first never contend.
        if (null == instance) {
            synchronized (BIJournal.class) {
                if (null == instance) {
                    instance = new BIJournal();
                }
            }
        }
        return instance;
    }

    private BIJournal() {
    }

    public void onResume(Context context) {
        // The default key comes from the shared application context, not the passed one, so a
        // short-lived activity context is not used for this lookup.
        onResumeWithPageAndData(context, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()), (BIData) null);
    }

    public void onResumeWithPage(Context context, String appKey) {
        onResumeWithPageAndData(context, appKey, (BIData) null);
    }

    public void onResumeActivity(String biJson) {
        onResumeActivityWithPage(biJson, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()));
    }

    public void onResumeActivityWithPage(String biJson, String appKey) {
        BIData bi = new BIData.ActivityBuilder(biJson).build();
        // The context is null here, so no activity name is set, and onCapture later substitutes
        // the application context.
        BIJournal.getInstance().onResumeWithPageAndData((Context) null, appKey, bi);
    }

    public void onResumeWithData(Context context, BIData data) {
        onResumeWithPageAndData(context, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()), data);
    }

    public void onResumeWithPageAndData(Context context, String appKey, BIData data) {
        // The session is reported before the resume event is captured, so session state is updated
        // even if building the event fails.
        SessionManager.getInstance().reportSession(AppContextHolder.getInstance().getContext(), appKey);
        JournalData event;
        if (data != null) {
            event = EventDataBuilder.fromBiData(context, data);
        } else {
            event = new JournalData();
        }

        // The key and action are set after the event is built, so the values set here replace
        // whatever fromBiData put in the event.
        event.setAppKey(appKey);
        event.setBiAction(BIAction.ON_RESUME);

        if (context != null) {
            // An activity context gives its fully qualified class name, such as a
            // package-qualified Activity subclass; an application context gives the Application
            // class name instead.
            event.setActivityName(context.getClass().getName());
        }

        capture(context, event);
    }

    /**
     * 监听 onpause 事件
     *
     * @param context application
     */
    public void onPause(Context context) {
        onPauseWithPage(context, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()));
    }

    /**
     * @param context context
     * @param appKey  appKey
     */
    public void onPauseWithPage(Context context, String appKey) {
        onPauseWithPageAndData(context, appKey, (BIData) null);
    }

    public void onPauseWithData(Context context, BIData data) {
        onPauseWithPageAndData(context, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()), data);
    }

    public void onPauseWithPageAndData(Context context, String appKey, BIData data) {
        // The session time is saved on pause, mirroring the reportSession call on resume.
        SessionManager.getInstance().saveSessionTime(AppContextHolder.getInstance().getContext());

        JournalData event;

        if (data != null) {
            event = EventDataBuilder.fromBiData(context, data);
        } else {
            event = new JournalData();
        }

        event.setBiAction(BIAction.ON_PAUSE);
        event.setAppKey(appKey);

        if (context != null) {
            event.setActivityName(context.getClass().getName());
        }

        capture(context, event);
    }

    /**
     * onPageStart
     *
     * @param page 需要监听的页面
     */
    public void onPageStart(String page, BIData data) {
        onPageStartWithPage(page, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()), data);
    }

    public void onPageStartWithPage(String page, String appKey, BIData data) {
        JournalData event;
        if (data != null) {
            // These page methods take no context, so the holder's application context is given to
            // the builder.
            event = EventDataBuilder.fromBiData(AppContextHolder.getInstance().getContext(), data);
        } else {
            event = new JournalData();
        }

        event.setAppKey(appKey);
        event.setBiAction(BIAction.ON_PAGE_START);
        // The caller's page string is stored in the activity-name field. Capturing with a null
        // context leaves the choice of context to onCapture.
        event.setActivityName(page);

        capture(null, event);
    }

    /**
     * 同上
     *
     * @param page
     */
    public void onPageEnd(String page, BIData data) {
        onPageEndWithPage(page, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()), data);
    }

    public void onPageEndWithPage(String page, String appKey, BIData data) {
        JournalData event;
        if (data != null) {
            event = EventDataBuilder.fromBiData(AppContextHolder.getInstance().getContext(), data);
        } else {
            event = new JournalData();
        }

        event.setBiAction(BIAction.ON_PAGE_END);

        event.setActivityName(page);
        event.setAppKey(appKey);

        capture(null, event);
    }

    /**
     * 上报简单的事件
     *
     * @param context
     * @param data
     */
    public void onEvent(Context context, BIData data) {
        // Unlike most overloads, this one derives the default key from the supplied context rather
        // than the holder's context.
        onEventWithName(context, DeviceInfo.getSubscriberId(context), data);
    }

    public void onEventWithName(Context context, String appKey, BIData data) {
        // Events, errors, error codes and uploads are always built from the given BIData. There is
        // no empty-event branch as in the lifecycle methods.
        JournalData event = EventDataBuilder.fromBiData(context, data);
        event.setBiAction(BIAction.ON_EVENT);
        event.setAppKey(appKey);
        capture(context, event);
    }

    /**
     * 上报异常
     *
     * @param context
     * @param data
     */
    public void onError(Context context, BIData data) {
        onErrorWithPage(context, DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()), data);
    }

    public void onErrorWithPage(Context context, String appKey, BIData data) {
        JournalData event = EventDataBuilder.fromBiData(context, data);
        event.setBiAction(BIAction.ON_ERROR);
        event.setAppKey(appKey);
        capture(context, event);
    }

    public void onErrorCode(Context context, BIData data) {
        onErrorCodeWithPage(context, DeviceInfo.getSubscriberId(context), data);
    }

    public void onErrorCodeWithPage(Context context, String appKey, BIData data) {
        JournalData event = EventDataBuilder.fromBiData(context, data);
        event.setBiAction(BIAction.ON_ERROR_CODE);
        // An empty or null appKey falls back to the subscriber id of the given context. For
        // example, passing "" gives the same key that onErrorCode would use.
        event.setAppKey(TextUtils.isEmpty(appKey) ? DeviceInfo.getSubscriberId(context) : appKey);
        capture(context, event);
    }

    /**
     * 监听文件上传
     *
     * @param context context
     * @param data    biData
     */
    public void onUploadFile(Context context, BIData data) {
        onUploadFileWithPage(context, DeviceInfo.getSubscriberId(context), data);
    }

    public void onUploadFileWithPage(Context context, String appKey, BIData data) {
        JournalData event = EventDataBuilder.fromBiData(context, data);
        event.setBiAction(BIAction.ON_UPLOAD_FILE);
        event.setAppKey(TextUtils.isEmpty(appKey) ? DeviceInfo.getSubscriberId(context) : appKey);
        capture(context, event);
    }

    /**
     * 上报 Startup 事件
     */
    public void onStartUp() {
        onStartUpWithPage(DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()));
    }

    public void onStartUpWithPage(String appKey) {
        // Start-up events carry no BIData, only the action and key.
        JournalData event = new JournalData();
        event.setBiAction(BIAction.ON_START_UP);
        // As in onErrorCodeWithPage, an empty key is replaced. Here the replacement is derived
        // from the application context, because no context is passed in.
        event.setAppKey(TextUtils.isEmpty(appKey) ? DeviceInfo.getSubscriberId(AppContextHolder.getInstance().getContext()) : appKey);
        capture(null, event);
    }

    @Override
    protected void onCapture(Context context, JournalData data, String... extras) {
        // A null context means the caller had no context. The application context stored by
        // BIJournalService.start is used instead, so the event still reaches captureData.
        BIJournalService.captureData(null
                == context ? AppContextHolder.getInstance().getContext() : context, data);
    }

    public void bindLoginType(String type) {
        // Login type and user id do not go through the capture path. They are sent to the service
        // as their own intents and stored there in LoginPrefs.
        BIJournalService.bindLoginType(AppContextHolder.getInstance().getContext(), type);
    }

    public void bindUserIdForService(String userId) {
        BIJournalService.bindUserId(AppContextHolder.getInstance().getContext(), userId
        );
    }
}
