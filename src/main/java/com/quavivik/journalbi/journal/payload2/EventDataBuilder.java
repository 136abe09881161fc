/*
 * Turns collected BIData into a JournalData record stamped with the time of conversion, then
 * builds the upload object for that record's log type. buildByType picks an ActivityInfo,
 * EventInfo, ErrorInfo, ClientInfo or SessionTag and fills it from the record. It then attaches
 * client data from BiDataFactory and the common extras from buildCommonExtras. The timestamp set
 * in fromBiData is read later by buildByType as the start, event or error time, so the two calls
 * are meant to run in that order on the same record.
 */
package com.quavivik.journalbi.journal.payload2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ExtraData;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.journalbi.BuildConfig;
import com.quavivik.journalbi.journal.config.JournalConfig;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.helper.SessionManager;
import com.quavivik.journalbi.journal.payload.entry.ActivityInfo;
import com.quavivik.journalbi.journal.payload.entry.BaseInfo;
import com.quavivik.journalbi.journal.payload.entry.ClientInfo;
import com.quavivik.journalbi.journal.payload.entry.ErrorInfo;
import com.quavivik.journalbi.journal.payload.entry.EventInfo;
import com.quavivik.journalbi.journal.payload.entry.SessionTag;

/**
 * BIData -> JournalData，以及按日志类型生成上传的内容
 */
public class EventDataBuilder {

    /**
     * Copies each shown BIData field one to one. The timestamp is not taken from BIData but is the
     * current wall-clock time at conversion.
     */
    public static JournalData fromBiData(Context context, BIData data) {
        JournalData event = new JournalData();
        event.setEventId(data.getEventId());
        event.setEventType(data.getEventType());
        event.setActivityName(data.getActivityName());
        event.setCount(data.getCount());
        event.setDuration(data.getDuration());
        event.setExtraData(data.getExtraData());
        event.setStacktrace(data.getStacktrace());
        event.setErrorProjectType(data.getErrorProjectType());
        event.setUploadFile(data.getFile());
        event.setEventLabel(data.getEventLabel());
        event.setEventTriggerCount(data.getEventTriggerCount());
        event.setEventData(data.getEventData());
        // This moment is the reference for the ACTIVITY stay time and for the event and error
        // times that buildByType writes.
        event.setTimeStamp(System.currentTimeMillis());
        return event;
    }

    /**
     * 按 LogType 生成 ActivityInfo/EventInfo/ErrorInfo/ClientInfo/SessionTag，其他类型为 null
     */
    public static Object buildByType(Context context, JournalData data) {
        // A record with no log type returns null before any device or preference lookup, so
        // callers must handle a null result.
        if (data.getLogType() == null) {
            return null;
        }
        // Read once here but used only by the ACTIVITY case.
        long now = System.currentTimeMillis();
        BaseInfo info;
        switch (data.getLogType()) {
            case ACTIVITY: {
                ActivityInfo activity = new ActivityInfo();
                activity.page = data.getActivityName();
                activity.startTime = data.getTimeStamp();
                // Stay time is the gap between conversion and this build, e.g. timestamp 1000 and
                // now 4000 give 3000 ms.
                activity.stayTime = now - data.getTimeStamp();
                info = activity;
                break;
            }
            case EVENT: {
                EventInfo event = new EventInfo();
                event.eventId = data.getEventId();
                event.time = data.getTimeStamp();
                event.duration = data.getDuration();
                event.page = data.getActivityName();
                event.type = data.getEventType();
                event.label = data.getEventLabel();
                event.triggerCount = data.getEventTriggerCount();
                event.data = data.getEventData();
                info = event;
                break;
            }
            case ERROR: {
                ErrorInfo error = new ErrorInfo();
                error.stacktrace = data.getStacktrace();
                error.time = data.getTimeStamp();
                error.page = data.getActivityName();
                error.projectType = data.getErrorProjectType();
                info = error;
                break;
            }
            case CLIENT: {
                ClientInfo client = new ClientInfo();
                client.width = DeviceInfo.getScreenSize().getWidth();
                client.height = DeviceInfo.getScreenSize().getHeight();
                // A failed package lookup is only logged; installTime is then left unset and the
                // rest of the client info is still filled.
                try {
                    client.installTime = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    BiLogger.logError("install time: " + e);
                }
                // LoginPrefs returns "" when no user id has been stored.
                client.userId = LoginPrefs.getUserId();
                client.channel = DeviceInfo.getChannel(context);
                client.version = DeviceInfo.getAppVersion(context);
                client.packageName = context.getPackageName();
                info = client;
                break;
            }
            // Every log type other than the four above, session ones included, yields a SessionTag
            // that carries only the page name.
            default: {
                SessionTag tag = new SessionTag();
                tag.page = data.getActivityName();
                info = tag;
                break;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the subscriber
        // id from DeviceInfo.
        String appKey = TextUtils.isEmpty(data.getAppKey()) ? DeviceInfo.getSubscriberId(context) : data.getAppKey();
        // Client data and extras are attached to every type, the SessionTag included.
        info.setClient(BiDataFactory.buildBiData(context, appKey));
        info.setExtras(buildCommonExtras(context, data));
        return info;
    }

    /**
     * 公共附加数据：设备标识、会话、流量、登录方式，再加上数据自带的 extra
     */
    public static ExtraData buildCommonExtras(Context context, JournalData data) {
        // A new ExtraData is built on each call, so nothing carries over between records.
        ExtraData extras = new ExtraData();
        extras.put(JournalConfig.IMEI, DeviceInfo.getDeviceId(context));
        extras.put(JournalConfig.ANDROID_ID, DeviceInfo.getAndroidId(context));
        extras.put(JournalConfig.WIFI_MAC, DeviceInfo.getMacAddress(context));
        extras.put(JournalConfig.SERIAL, DeviceInfo.getSerialNumber(context));
        extras.put(JournalConfig.UUID, DeviceInfo.getUniqueId(context));
        extras.put(JournalConfig.BISDK_VERSION, BuildConfig.VERSION_NAME);
        extras.put(JournalConfig.SESSION_ID, SessionManager.getInstance().getSessionId(context));
        extras.put(JournalConfig.RX_BYTES, DeviceInfo.getTrafficRxBytes(context));
        extras.put(JournalConfig.TX_BYTES, DeviceInfo.getTrafficTxBytes(context));
        extras.put(JournalConfig.BSSID, DeviceInfo.getBssid(context));
        // The login type is "" when none has been stored.
        extras.put(JournalConfig.LOGIN_TYPE_KEY, LoginPrefs.getLoginType());
        // The record's own extras are applied last, so on a duplicate key the record's value is
        // the one written last.
        if (data.getExtraData() != null) {
            extras.putAll(data.getExtraData());
        }
        return extras;
    }
}
