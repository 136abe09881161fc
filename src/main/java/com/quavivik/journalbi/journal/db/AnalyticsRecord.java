/*
 * Represents one analytics row after decryption and turns it into the JSON payload for its log
 * type. fromCursor walks a query cursor, decrypts each content value and builds records, leaving
 * out any row that throws. toJson parses the content into the entry class for the row's action
 * type and fills an empty app key or client id with the subscriber id. It also adds the device id,
 * a fresh timestamp and the screen size, then serialises the entry again. UploadStatus holds the
 * codes written to and matched in the status column.
 */
package com.quavivik.journalbi.journal.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.model.LogType;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.payload.entry.ActivityInfo;
import com.quavivik.journalbi.journal.payload.entry.ClientInfo;
import com.quavivik.journalbi.journal.payload.entry.ErrorInfo;
import com.quavivik.journalbi.journal.payload.entry.EventInfo;
import com.quavivik.journalbi.journal.payload.entry.SessionTag;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.security.crypto.cipher.CryptoUtils;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 数据库表的model
 */
public class AnalyticsRecord implements Serializable{

    /**
     * The row's primary key; the helper's status updates select rows by this value.
     */
    private long id;

    /**
     * The stored log type code, mapped back to a LogType by toJson.
     */
    private int actionType;

    private int status;

    /**
     * Read with getLong although the column is declared TEXT, so SQLite converts the stored digits
     * to a number.
     */
    private long createTime;

    /**
     * Holds the decrypted JSON after fromCursor, not the ciphertext kept in the table.
     */
    private String content;

    private long lastModified;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null only for a null cursor; otherwise it closes the cursor and returns a list,
     * which is empty when there are no rows and skips any row whose read or decryption throws.
     */
    public static CopyOnWriteArrayList<AnalyticsRecord> fromCursor(Cursor cursor) {

        if (cursor != null) {
            CopyOnWriteArrayList<AnalyticsRecord> reports = new CopyOnWriteArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        AnalyticsRecord record = new AnalyticsRecord();
                        // getColumnIndex needs the query to have selected these columns, as the
                        // helper's COLUMNS list does.
                        record.setId(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.ID_COLUMN)));
                        record.setCreateTime(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.CREATE_TIME_COLUMN)));
                        record.setLastModified(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.LAST_MODIFIED_COLUMN)));
                        record.setStatus(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.STATUS_COLUMN)));
                        record.setActionType(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.ACTION_TYPE_COLUMN)));
                        //解密
                        String decodeData = cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.CONTENT_COLUMN));
                        record.setContent(CryptoUtils.AESUtils.decrypt(decodeData));

                        reports.add(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // Wrapped in its own try so a logging failure cannot stop the loop.
                            Log.i("BIData", "columnNames:" + cursor.getColumnNames());
                        } catch (Exception e2) {
                        }
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed here, so callers must not use it afterwards.
            cursor.close();

            return reports;
        }

        return null;
    }

    public String toJson(Context context) {

        // An action type with no case below produces an empty string instead of JSON.
        switch (LogType.fromCode(getActionType())) {
            case ACTIVITY: {
                // If parsing gives null, the extra fields are skipped and Gson writes the text
                // null.
                ActivityInfo activityInfo = JsonUtils.fromJson(getContent(), ActivityInfo.class);
                // 添加其他信息
                if(activityInfo != null) {
                    if (TextUtils.isEmpty(activityInfo.readAppKey())) {
                        activityInfo.writeAppKey(DeviceInfo.getSubscriberId(context));
                    }
                    activityInfo.setDeviceId(DeviceInfo.getDeviceId(context));
                    // The timestamp is replaced when the payload is built, not kept from when the
                    // event was stored.
                    activityInfo.setTimestamp(TimeUtils.getTimestamp());
                    activityInfo.setScreenSize(DeviceInfo.getScreenSize().toString());
                }
                return JsonUtils.getGson().toJson(activityInfo);
            }
            case EVENT: {
                EventInfo eventInfo = JsonUtils.fromJson(getContent(), EventInfo.class);
                // 添加其他信息
                if(eventInfo != null) {
                    if (TextUtils.isEmpty(eventInfo.readAppKey())) {
                        eventInfo.writeAppKey(DeviceInfo.getSubscriberId(context));
                    }
                    eventInfo.setDeviceId(DeviceInfo.getDeviceId(context));
                    eventInfo.setTimestamp(TimeUtils.getTimestamp());
                    eventInfo.setScreenSize(DeviceInfo.getScreenSize().toString());
                }
                return JsonUtils.getGson().toJson(eventInfo);
            }
            case ERROR: {
                ErrorInfo errorInfo = JsonUtils.fromJson(getContent(), ErrorInfo.class);
                // 添加其他信息
                if(errorInfo != null) {
                    if (TextUtils.isEmpty(errorInfo.readAppKey())) {
                        errorInfo.writeAppKey(DeviceInfo.getSubscriberId(context));
                    }
                    errorInfo.setDeviceId(DeviceInfo.getDeviceId(context));
                    errorInfo.setTimestamp(TimeUtils.getTimestamp());
                    errorInfo.setScreenSize(DeviceInfo.getScreenSize().toString());
                }
                return JsonUtils.getGson().toJson(errorInfo);
            }
            case UPLOAD_FILE: {
                SessionTag sessionTag = JsonUtils.fromJson(getContent(), SessionTag.class);
                // 添加其他信息
                if(sessionTag != null) {
                    if (TextUtils.isEmpty(sessionTag.readAppKey())) {
                        sessionTag.writeAppKey(DeviceInfo.getSubscriberId(context));
                    }
                    sessionTag.setDeviceId(DeviceInfo.getDeviceId(context));
                    sessionTag.setTimestamp(TimeUtils.getTimestamp());
                    sessionTag.setScreenSize(DeviceInfo.getScreenSize().toString());
                    // File-upload entries have their session id cleared before they are
                    // serialised.
                    sessionTag.setSessionId(null);
                }
                return JsonUtils.getGson().toJson(sessionTag);
            }
            case CLIENT: {

                ClientInfo clientInfo = JsonUtils.fromJson(getContent(), ClientInfo.class);
                // 添加其他信息
                if(clientInfo != null) {
                    // Client entries use the client id field where other types use the app key,
                    // with the same subscriber id fallback.
                    if (TextUtils.isEmpty(clientInfo.readClientId())) {
                        clientInfo.writeClientId(DeviceInfo.getSubscriberId(context));
                    }
                    clientInfo.setDeviceId(DeviceInfo.getDeviceId(context));
                    clientInfo.setTimestamp(TimeUtils.getTimestamp());
                    clientInfo.setScreenSize(DeviceInfo.getScreenSize().toString());
                }
                return JsonUtils.getGson().toJson(clientInfo);
            }
            default: {
                return "";
            }
        }
    }

    //上传的状态
    public enum UploadStatus {
        //0:未上传 1:已上传
        NO_UPLOAD(0), UPLOADED(1);

        /**
         * The integer stored in the status column; queries pass it as a string argument to match
         * rows.
         */
        private int code;

        private UploadStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


}
