/*
 * Holds one row of the journal_content table as a plain object and builds such objects from query
 * cursors. JournalDbHelper's queries hand their cursors to the list and map builders, which copy
 * each named column into a new entry through the setters. Every builder closes a non-null cursor
 * it is given, so the caller must not use that cursor afterwards. UploadStatus supplies the
 * integer codes stored in the status column and matched in its where clauses.
 */
package com.quavivik.dsp.journal.cache;

import android.database.Cursor;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JournalEntry implements Serializable {

    private long id;
    /**
     * Holds the raw code of an UploadStatus, 0 for NO_UPLOAD and 1 for UPLOADED, not the enum
     * itself.
     */
    private int uploadStatus;////////////// 0: no upload   1:uploaded
    private String content;
    private long createTime;
    private long modifiedTime;
    private String mimeType;

    /**
     * JournalDbHelper.insertEntry writes this value for each new row, whose content is the event
     * serialized with Gson.
     */
    public static final String MIME_STRING = "journal/string";
    public static final String MIME_BYTES = "journal/bytes";
    public static final String MIME_FILE = "journal/file";
    public static final String MIME_OBJECT = "journal/object";

    /**
     * The stored value is getCode, not the enum name, so changing a code changes which existing
     * rows queryNotUploaded and deleteUploaded match.
     */
    public enum UploadStatus {
        NO_UPLOAD(0), UPLOADED(1);
        private int code;

        UploadStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public JournalEntry() {

    }

    /**
     * Arguments run id, status, create time, modified time, MIME type, content, which is not the
     * field order; several share a type, so a swapped argument still compiles.
     */
    public JournalEntry(long mId, int mUploadStatus, long mCreateTime, long mModifiedTime, String mMIMEType, String mContent) {
        this.id = mId;
        this.uploadStatus = mUploadStatus;
        this.createTime = mCreateTime;
        this.mimeType = mMIMEType;
        this.modifiedTime = mModifiedTime;
        this.content = mContent;
    }

    public long getId() {
        return id;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setId(long mId) {
        this.id = mId;
    }

    public void setUploadStatus(int mUploadStatus) {
        this.uploadStatus = mUploadStatus;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public void setCreateTime(long mCreateTime) {
        this.createTime = mCreateTime;
    }

    public void setModifiedTime(long mModifiedTime) {
        this.modifiedTime = mModifiedTime;
    }

    public void setMimeType(String mMIMEType) {
        this.mimeType = mMIMEType;
    }

    @Override
    public String toString() {
        return "mId=" + id + ", mUploadStatus=" + uploadStatus + ", mContent='" + content + '\'' + ", mCreateTime=" + createTime
                + ", mModifiedTime=" + modifiedTime + ", mMIMEType='" + mimeType + '\'';
    }

    /**
     * Reads only the first row. It returns null for a null cursor and also for an empty one, and
     * closes a non-null cursor in both cases.
     */
    public static JournalEntry fromCursor(Cursor cursor) {
        if (cursor != null) {
            JournalEntry entry = null;
            if (cursor.moveToFirst()) {
                entry = new JournalEntry();
                // Columns are found by name, so the cursor must have been queried with these
                // names, as JournalDbHelper.COLUMNS supplies.
                entry.setId(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_ID)));
                entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_CREATE_TIME)));
                entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_LAST_MODIFIED)));
                entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(JournalDbHelper.COLUMN_STATUS)));
                entry.setMimeType(cursor.getString(cursor.getColumnIndex(JournalDbHelper.COLUMN_MIME_TYPE)));
                entry.setContent(cursor.getString(cursor.getColumnIndex(JournalDbHelper.COLUMN_CONTENT)));
            }
            cursor.close();
            return entry;
        }
        return null;
    }

    /**
     * Entries keep the cursor's row order, which for queryNotUploaded is id descending. An empty
     * cursor yields an empty list, while a null cursor yields null.
     */
    public static CopyOnWriteArrayList<JournalEntry> listFromCursor(Cursor cursor) {
        if (cursor != null) {
            CopyOnWriteArrayList<JournalEntry> entries = new CopyOnWriteArrayList<JournalEntry>();
            if (cursor.moveToFirst()) {
                do {
                    JournalEntry entry = new JournalEntry();
                    entry.setId(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_ID)));
                    entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_CREATE_TIME)));
                    entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_LAST_MODIFIED)));
                    entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(JournalDbHelper.COLUMN_STATUS)));
                    entry.setMimeType(cursor.getString(cursor.getColumnIndex(JournalDbHelper.COLUMN_MIME_TYPE)));
                    entry.setContent(cursor.getString(cursor.getColumnIndex(JournalDbHelper.COLUMN_CONTENT)));
                    entries.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return entries;
        }
        return null;
    }

    /**
     * Each entry is keyed by its id, the table's primary key, so every row gets its own key. The
     * map does not keep the cursor's descending order.
     */
    public static ConcurrentHashMap<Long, JournalEntry> mapFromCursor(Cursor cursor) {
        if (cursor != null) {
            ConcurrentHashMap<Long, JournalEntry> entries = new ConcurrentHashMap<Long, JournalEntry>();
            if (cursor.moveToFirst()) {
                do {
                    JournalEntry entry = new JournalEntry();
                    entry.setId(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_ID)));
                    entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_CREATE_TIME)));
                    entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(JournalDbHelper.COLUMN_LAST_MODIFIED)));
                    entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(JournalDbHelper.COLUMN_STATUS)));
                    entry.setMimeType(cursor.getString(cursor.getColumnIndex(JournalDbHelper.COLUMN_MIME_TYPE)));
                    entry.setContent(cursor.getString(cursor.getColumnIndex(JournalDbHelper.COLUMN_CONTENT)));
                    entries.put(entry.getId(), entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return entries;
        }
        return null;
    }
}
