package com.quavivik.dsp.journal.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.StringUtils;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.common.util.JsonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Single shared helper for the journal table. Every read and write goes through this instance's
 * read/write lock, so queries can run together but never overlap an insert, update or delete made
 * through it.
 */
public class JournalDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "quavivik:DSPDataBaseHelper";

    public static final String DB_NAME = "dsp_journal.db";// db file name
    public static final int DB_VERSION = 1;// db version
    public static final String TABLE_NAME = "journal_content";// table name
    public static final String COLUMN_ID = "_id";// primary key
    public static final String COLUMN_STATUS = "_status";// upload status
    public static final String COLUMN_MIME_TYPE = "_mime_type";// mime type
    public static final String COLUMN_CONTENT = "_content";// upload content
    public static final String COLUMN_CREATE_TIME = "_create_time";// insert time
    public static final String COLUMN_LAST_MODIFIED = "_last_modified";// last modified time
    public static final String[] COLUMNS = new String[]{
            COLUMN_ID,
            COLUMN_STATUS,
            COLUMN_MIME_TYPE,
            COLUMN_CONTENT,
            COLUMN_CREATE_TIME,
            COLUMN_LAST_MODIFIED
    };
    public static final List<String> journalKeys = new LinkedList<String>();

    private static volatile JournalDbHelper instance = null;

    private ReentrantReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;

    private JournalDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    /**
     * <p>Get {@link JournalDbHelper} instance</p>
     */
    public static JournalDbHelper getInstance(Context context) {
        // Double-checked locking on the volatile field. Only the context from the first call is
        // kept; contexts passed later are ignored.
        if (instance == null) {
            synchronized (JournalDbHelper.class) {
                if (instance == null) {
                    instance = new JournalDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table is dropped first so onCreate always builds it from an empty state.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        String sql = "CREATE TABLE " + TABLE_NAME
                + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_STATUS + " INTEGER, "
                + COLUMN_MIME_TYPE + " VARCHAR(255), "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_CREATE_TIME + " TEXT, "
                + COLUMN_LAST_MODIFIED + " INTEGER DEFAULT 0"
                + ");";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * <p>Return upload records in CopyOnWriteArrayList format</p>
     *
     * @param limit the limit counts of records
     * @return CopyOnWriteArrayList<JournalEntry> sorted by id in the desc mode
     */
    public CopyOnWriteArrayList<JournalEntry> queryNotUploaded(int limit) {
        // A non-positive limit returns null, not an empty list.
        if (limit <= 0) return null;
        try {
            readLock.lock();
            SQLiteDatabase db = this.getReadableDatabase();
            // Newest rows come first (highest id), capped at limit. listFromCursor closes the
            // cursor.
            Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_STATUS + "=?", new String[]{StringUtils.valueOf(JournalEntry.UploadStatus.NO_UPLOAD.getCode())}, null, null, COLUMN_ID + " DESC", StringUtils.valueOf(limit));
            return JournalEntry.listFromCursor(cursor);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * <p>Return upload records in `HashMap` format;The `key` represents the id and the `value` represents the upload entry</p>
     *
     * @param limit the limit counts of records
     * @return mapping of id -> entry
     */
    public ConcurrentHashMap<Long, JournalEntry> queryNotUploadedMap(int limit) {
        // A non-positive limit returns null, not an empty map.
        if (limit <= 0) return null;
        try {
            readLock.lock();
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_STATUS + "=?", new String[]{StringUtils.valueOf(JournalEntry.UploadStatus.NO_UPLOAD.getCode())}, null, null, COLUMN_ID + " DESC", StringUtils.valueOf(limit));
            return JournalEntry.mapFromCursor(cursor);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * <p>Insert new Entry</p>
     * @param entry an entry waiting to be uploaded
     * @return id
     */
    public long insertEntry(JournalEvent entry) {
        // A null entry is not stored and returns -1. SQLiteDatabase.insert also returns -1 when
        // the insert fails.
        if (entry != null) {
            try {
                writeLock.lock();
                SQLiteDatabase db = this.getWritableDatabase();
                // Create time and last-modified start as the same millisecond value.
                long time = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put(COLUMN_STATUS, JournalEntry.UploadStatus.NO_UPLOAD.getCode());
                values.put(COLUMN_CREATE_TIME, time);
                values.put(COLUMN_LAST_MODIFIED, time);
                values.put(COLUMN_MIME_TYPE, JournalEntry.MIME_STRING);
                values.put(COLUMN_CONTENT, JsonUtils.getGson().toJson(entry));// using JSON format
                return db.insert(TABLE_NAME, null, values);
            } finally {
                writeLock.unlock();
            }

        }
        return -1;
    }

    /**
     * <p>Update the upload status of the entry with the given id</p>
     *
     * @param id     the entry's we needed to be updated
     * @param status the updating's entry status
     */
    public void updateStatus(long id, JournalEntry.UploadStatus status) {
        if (status == null) return;
        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status.getCode());
            values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{StringUtils.valueOf(id)});
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * <p>update entries' status by a given id group</p>
     *
     * @param status new status
     * @param ids    id group
     */
    public void updateStatusByIds(JournalEntry.UploadStatus status, long... ids) {
        // Returns without touching the table when ids is null or empty or status is null.
        if (ids == null || ids.length <= 0 || status == null) return;
        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status.getCode());
            values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            // Builds one placeholder per id so the values are bound, not spliced into the SQL. For
            // example, ids {4, 7, 9} give "_id in(?,?,?)" with arguments "4", "7", "9".
            String preWhere = COLUMN_ID + " in(";
            String postWhere = "";
            int len = ids.length;
            String[] whereArgs = new String[len];
            for (int i = 0; i < len; i++) {
                postWhere += (i == len - 1 ? "?)" : "?,");
                whereArgs[i] = StringUtils.valueOf(ids[i]);
            }
            String where = preWhere + postWhere;
            db.update(TABLE_NAME, values, where, whereArgs);
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * <p>delete all uploaded entries</p>
     */
    public void deleteUploaded() {
        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, COLUMN_STATUS + "=?", new String[]{StringUtils.valueOf(JournalEntry.UploadStatus.UPLOADED.getCode())});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * <p>Delete the oldest entries, whether {@link JournalEntry.UploadStatus#UPLOADED} or not</p>
     *
     * @param limit the number of entries to delete
     */
    public void deleteOldest(int limit) {
        // Zero or negative limits delete nothing.
        if (limit > 0) {
            try {
                writeLock.lock();
                SQLiteDatabase db = this.getWritableDatabase();
                // AUTOINCREMENT ids grow with insert order, so the lowest ids are the oldest rows.
                // Status is not checked. limit is an int, so concatenating it adds only digits.
                db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " IN " + "(SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " ORDER BY " + COLUMN_ID + " LIMIT " + limit + ");");
            } finally {
                writeLock.unlock();
            }
        }
    }

    /**
     * <p>Delete entries created before the given time, whether {@link JournalEntry.UploadStatus#UPLOADED} or not</p>
     *
     * @param timestamp the limit referenced in {@link JournalLimit#TIME_EXPIRE_LIMIT_3D}
     */
    public void deleteOlderThan(long timestamp) {
        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes rows whose create time is below the timestamp, whatever their status.
            db.delete(TABLE_NAME, COLUMN_CREATE_TIME + " < ?", new String[]{StringUtils.valueOf(timestamp)});
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * <p>Count entries</p>
     * @return the number of entries in table
     */
    public long countEntries() {
        try {
            readLock.lock();
            SQLiteDatabase db = this.getReadableDatabase();
            // Counts every row, uploaded or not.
            return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        } finally {
            readLock.unlock();
        }
    }
}
