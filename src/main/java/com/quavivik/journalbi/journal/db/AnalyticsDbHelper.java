/*
 * Stores journal events in one SQLite table through a single shared helper and returns them for
 * upload. An insert turns an event into JSON with EventDataBuilder, encrypts it with AES and saves
 * it with status NO_UPLOAD, its log type code and an app key. Queries return pending rows newest
 * first, status updates mark rows by id, and deleteUploaded removes rows marked UPLOADED. A
 * read-write lock lets queries run together, while inserts, updates and deletes run alone.
 */
package com.quavivik.journalbi.journal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.common.util.StringUtils;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.payload2.BiLogger;
import com.quavivik.journalbi.journal.payload2.EventDataBuilder;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.security.crypto.cipher.CryptoUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Description: count数据库帮助类
 */
public class AnalyticsDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade, which handles only the steps 1 to 2, 1 to 3 and 2 to 3.
     */
    private static final int DB_VERSION = 3;

    private static final String TABLE_NAME = "table_analytics";
    static final String CONTENT_COLUMN = "content";
    static final String ID_COLUMN = "_id";
    public static final String APP_KEY_COLUMN = "app_key";
    static final String STATUS_COLUMN = "status";
    static final String ACTION_TYPE_COLUMN = "action_type";
    static final String CREATE_TIME_COLUMN = "_create_time";
    static final String LAST_MODIFIED_COLUMN = "_lastModified";


    private static final int INVALID_ID = -1;
    /**
     * These are the columns the queries read back; app_key is stored but not selected, so records
     * built from a cursor do not carry it.
     */
    private static final String[] COLUMNS = {ID_COLUMN, STATUS_COLUMN, ACTION_TYPE_COLUMN,
            CONTENT_COLUMN, CREATE_TIME_COLUMN, LAST_MODIFIED_COLUMN};
    /**
     * The file name is fixed, so the helper always opens the same database file.
     */
    private static String dbName = "database_analytics_appKey";
    /**
     * Marked volatile so the double-checked locking in getInstance cannot hand another thread a
     * helper that is only half built.
     */
    private static volatile AnalyticsDbHelper instance;

    /**
     * Guards the database access below: queries share the read lock, and inserts, updates and
     * deletes hold the write lock exclusively.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    private Context appContext;

    private AnalyticsDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        // Used to look up the subscriber id during inserts and upgrades, and to build event
        // payloads.
        this.appContext = context;
    }

    /**
     * The first caller's context creates the one instance; every later call ignores its context
     * argument.
     */
    public static AnalyticsDbHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (AnalyticsDbHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsDbHelper(context);
                }
            }
        }

        return instance;
    }

    private AnalyticsDbHelper(Context context) {
        this(context, dbName);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        BiLogger.logDebug("db onCreate.");
        // Drops any existing table, so creation starts from an empty table in the version 3
        // layout.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(ID_COLUMN);
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(ACTION_TYPE_COLUMN);
        sb.append(" INTEGER, ");
        sb.append(CONTENT_COLUMN);
        sb.append(" TEXT, ");
        sb.append(STATUS_COLUMN);
        sb.append(" INTEGER, ");
        sb.append(CREATE_TIME_COLUMN);
        sb.append(" TEXT, ");
        //AppKey（新增字段）
        sb.append(APP_KEY_COLUMN);
        sb.append(" TEXT, ");
        sb.append(LAST_MODIFIED_COLUMN);
        // lastModified falls back to 0 only when an insert leaves it out; insertRecord always sets
        // it.
        sb.append(" INTEGER DEFAULT 0);");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BiLogger.logDebug("db onUpgrade: old->" + oldVersion + ", new->" + newVersion);
        // Each branch matches one exact old/new pair, so any other step adds no columns; a failed
        // ALTER is printed and swallowed, and the upgrade still finishes.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + STATUS_COLUMN + " INTEGER DEFAULT 0");
                // The default is the millisecond count taken at upgrade time, so every existing
                // row gets that moment as its create time.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + CREATE_TIME_COLUMN + " TEXT DEFAULT " + System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion == 1 && newVersion == 3) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + STATUS_COLUMN + " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + CREATE_TIME_COLUMN + " TEXT DEFAULT " + System.currentTimeMillis());
                // Existing rows receive the current subscriber id as their app key, quoted by
                // toSqlLiteral.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + APP_KEY_COLUMN + " TEXT DEFAULT " + toSqlLiteral(DeviceInfo.getSubscriberId(appContext)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion == 2 && newVersion == 3) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + APP_KEY_COLUMN + " TEXT DEFAULT " + toSqlLiteral(DeviceInfo.getSubscriberId(appContext)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //将默认值转为转义后的SQL字面量
    private static String toSqlLiteral(String value) {
        // A null value becomes the keyword NULL; any other value is wrapped in single quotes with
        // inner quotes doubled, so it's becomes 'it''s'.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    //插入一条记录
    public long insertRecord(JournalData event) {
        // Events without a log type return -1 before any lock is taken. The action type column is
        // filled from getLogType().getCode().
        if (event == null || event.getLogType() == null) {
            return INVALID_ID;
        }

        try {
            writeLock.lock();
            SQLiteDatabase database = getWritableDatabase();

            long time = System.currentTimeMillis();
            // An event with no app key of its own is filed under the subscriber id, so
            // queryPendingByAppKey finds it with that id.
            String appKey = TextUtils.isEmpty(event.getAppKey()) ? DeviceInfo.getSubscriberId(appContext) : event.getAppKey();
            // The stored content is the built payload, not the raw event, and only its encrypted
            // form reaches the table.
            String json = JsonUtils.getGson().toJson(EventDataBuilder.buildByType(appContext, event));
            BiLogger.logDebug("insert content: " + json);
            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, AnalyticsRecord.UploadStatus.NO_UPLOAD.getCode());
            values.put(CREATE_TIME_COLUMN, time);
            values.put(LAST_MODIFIED_COLUMN, time);
            values.put(APP_KEY_COLUMN, appKey);
            values.put(ACTION_TYPE_COLUMN, event.getLogType().getCode());
            values.put(CONTENT_COLUMN, CryptoUtils.AESUtils.encrypt(json));

            // Returns the new row id, or -1 if SQLite rejects the insert.
            return database.insert(TABLE_NAME, null, values);

        } finally {
            writeLock.unlock();
        }
    }

    //查询指定appKey的待上传数据
    public CopyOnWriteArrayList<AnalyticsRecord> queryPendingByAppKey(String appKey, int limit) {
        try {
            readLock.lock();
            SQLiteDatabase database = getReadableDatabase();

            //按id倒序
            Cursor cursor = database.query(TABLE_NAME,
                    COLUMNS, STATUS_COLUMN + "=? AND "+ APP_KEY_COLUMN +"=?", new String[] {String.valueOf(AnalyticsRecord.UploadStatus.NO_UPLOAD.getCode()),appKey}, null, null,
                    ID_COLUMN + " DESC", StringUtils.valueOf(limit));

            // fromCursor closes the cursor. With limit 50, this returns at most the 50 newest
            // pending rows for this app key.
            return AnalyticsRecord.fromCursor(cursor);

        } finally {
            readLock.unlock();
        }
    }

    //查询待上传的数据
    public CopyOnWriteArrayList<AnalyticsRecord> queryPending(int limit) {
        try {
            readLock.lock();
            SQLiteDatabase database = getReadableDatabase();

            //按id倒序
            Cursor cursor = database.query(TABLE_NAME,
                    COLUMNS, STATUS_COLUMN + "=?", new String[] {String.valueOf(AnalyticsRecord.UploadStatus.NO_UPLOAD.getCode())}, null, null,
                    ID_COLUMN + " DESC", StringUtils.valueOf(limit));

            // Matches pending rows for every app key, newest id first, up to limit rows.
            return AnalyticsRecord.fromCursor(cursor);

        } finally {
            readLock.unlock();
        }
    }

    //更新状态
    public int updateStatus(long id, AnalyticsRecord.UploadStatus status) {
        if (status == null)
            return -1;
        int result = -1;
        try {
            writeLock.lock();
            SQLiteDatabase database = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, status.getCode());

            values.put(LAST_MODIFIED_COLUMN, System.currentTimeMillis());
            // The result counts the rows changed, so it is 0 when no row has this id.
            result = database.update(TABLE_NAME, values, ID_COLUMN + "=?", new String[] {StringUtils.valueOf(id)});
            if (result == -1) {
                //记录更新失败的状态
                BiLogger.logError("update status error");
                if (failedUpdates != null) {
                    failedUpdates.put(id, (long) status.getCode());
                }
            }
        } finally {
            writeLock.unlock();
        }
        return result;

    }

    public int updateStatusBatch(AnalyticsRecord.UploadStatus status, long... ids) {
        int result = -1;
        if (ids == null || ids.length <= 0 || status ==null) {
            return result;
        }

        try {
            writeLock.lock();

            SQLiteDatabase database = getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put(STATUS_COLUMN, status.getCode());
            value.put(LAST_MODIFIED_COLUMN, System.currentTimeMillis());

            int length = ids.length;
            String[] args = new String[length];

            int index = 0;
            StringBuilder builder = new StringBuilder();
            builder.append(ID_COLUMN).append(" in(");
            for (; index < length; index++) {
                // Adds one placeholder per id; three ids give _id in(?,?,?), with each id passed
                // as a decimal string.
                builder.append(index == length -1 ? "?)":"?,");
                args[index] = StringUtils.valueOf(ids[index]);
            }

            // One statement updates every listed row, so they all share one lastModified time.
            result = database.update(TABLE_NAME, value, builder.toString(), args);
            if (result == -1) {
                //记录更新失败的状态
                BiLogger.logError("update status error");
                for (long id : ids) {
                    if (failedUpdates != null) {
                        failedUpdates.put(id, (long)status.getCode());
                    }

                }
            }

        } finally {
            writeLock.unlock();
        }

        return result;
    }

    /**
     * Maps a row id to the status code that an update tried to set for it.
     */
    private ConcurrentHashMap<Long,Long> failedUpdates = new ConcurrentHashMap<Long, Long>();


    public void deleteUploaded() {
        try {
            writeLock.lock();
            SQLiteDatabase database = getWritableDatabase();
            // Only rows marked UPLOADED are removed; pending rows stay until their status changes.
            int result = database.delete(TABLE_NAME, STATUS_COLUMN + "=?", new String[] {StringUtils.valueOf(AnalyticsRecord.UploadStatus.UPLOADED.getCode())});
            if (result == -1) {
                BiLogger.logError("delete uploaded error");
            }
        } finally {
            writeLock.unlock();
        }
    }

    public long countRecords() {
        try {
            readLock.lock();

            SQLiteDatabase database = getReadableDatabase();
            // Counts every row, whatever its status or app key.
            return DatabaseUtils.queryNumEntries(database, TABLE_NAME);

        } finally {
            readLock.unlock();
        }
    }

}
