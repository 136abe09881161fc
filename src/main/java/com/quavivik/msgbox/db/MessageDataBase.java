/*
 * Holds message-box rows in one SQLite table at database version 1. insertMessage and
 * updateMessage map a Message to columns through toValues. queryMessages builds Message objects by
 * column position. updateAll and queryMessages append the caller's SQL text directly after the
 * table name, so those fragments must be valid SQL for this table.
 */
package com.quavivik.msgbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息盒子的 SQLite 表 HJ_MESSAGE_BOX。列的顺序即 MessageCenter 读取游标的位置（3 消息id、4 标题、6 时间、7 内容）。
 * 时间按本地时间 "yyyy-MM-dd HH:mm:ss" 保存，与 datetime('now','localtime') 可比；没有过期时间时 expired_time 为 ""。
 */
public class MessageDataBase extends SQLiteOpenHelper {

	private static final String TABLE = "HJ_MESSAGE_BOX";

	public MessageDataBase(Context context) {
		// onUpgrade does nothing, so raising the version would not change the table.
		super(context, "hj_message_box.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column positions are 0 _id, 1 user_id, 2 type_id, 3 message_id, 4 title, 5 description,
		// 6 create_time, 7 content, 8 scheme, 9 image_url, 10 expired_time, 11 is_read, 12
		// is_delete. queryMessages depends on this order.
		db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, user_id integer, type_id integer,"
				+ " message_id integer, title text, description text, create_time text default (datetime('now','localtime')),"
				+ " content text, scheme text, image_url text, expired_time text default '', is_read integer default 0,"
				+ " is_delete integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean insertMessage(Message message) {
		// toValues sets neither create_time nor the flags, so a new row gets the SQLite defaults:
		// the local time now and 0 for read and deleted. insert returns -1 on error.
		return getWritableDatabase().insert(TABLE, null, toValues(message)) != -1;
	}

	public boolean updateMessage(Message message) {
		// Rewrites every mapped column plus both flags on the row with this _id; create_time is
		// left unchanged. The id must come from a queried row, and the result is true when at
		// least one row changed.
		ContentValues values = toValues(message);
		values.put("is_read", message.isRead() ? 1 : 0);
		values.put("is_delete", message.isDeleted() ? 1 : 0);
		return getWritableDatabase().update(TABLE, values, "_id=?", new String[]{String.valueOf(message.getId())}) > 0;
	}

	/**
	 * Touches only is_read; the number of changed rows is not checked.
	 */
	public void updateReadStatus(Message message) {
		ContentValues values = new ContentValues();
		values.put("is_read", message.isRead() ? 1 : 0);
		getWritableDatabase().update(TABLE, values, "_id=?", new String[]{String.valueOf(message.getId())});
	}

	/**
	 * @param setSql 以 "set" 开头的更新语句，作用于所有行
	 */
	public void updateAll(String setSql) {
		// "set is_read=1", for example, becomes "update HJ_MESSAGE_BOX set is_read=1", which
		// applies to every row.
		getWritableDatabase().execSQL("update " + TABLE + " " + setSql);
	}

	/**
	 * @param whereSql 以 "where" 开头的条件（可带 order by / limit）
	 */
	public List<Message> queryMessages(String whereSql) {
		List<Message> list = new ArrayList<Message>();
		// An empty whereSql returns all rows.
		Cursor cursor = rawQuery("select * from " + TABLE + " " + whereSql, null);
		try {
			while (cursor.moveToNext()) {
				// user_id at column 1 and title at column 4 go through the constructor, because
				// Message has no setters for them.
				Message message = new Message(cursor.getLong(1), cursor.getString(4));
				message.setId(cursor.getInt(0));
				message.setTypeId(cursor.getInt(2));
				message.setMessageId(cursor.getInt(3));
				message.setDescription(cursor.getString(5));
				message.setCreateTime(cursor.getString(6));
				message.setContent(cursor.getString(7));
				message.setScheme(cursor.getString(8));
				message.setImageUrl(cursor.getString(9));
				String expired = cursor.getString(10);
				// "" or null becomes null. Timestamp.valueOf reads the "yyyy-MM-dd HH:mm:ss" text
				// that toValues writes, and throws IllegalArgumentException on text in any other
				// shape.
				message.setExpiredTime(expired == null || expired.isEmpty() ? null : Timestamp.valueOf(expired));
				message.setRead(cursor.getInt(11) == 1);
				message.setDeleted(cursor.getInt(12) == 1);
				list.add(message);
			}
		} finally {
			// The cursor is closed in finally even if building a Message throws.
			cursor.close();
		}
		return list;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// The caller owns the returned cursor and must close it.
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	private ContentValues toValues(Message message) {
		ContentValues values = new ContentValues();
		values.put("user_id", message.getUserId());
		values.put("type_id", message.getTypeId());
		values.put("message_id", message.getMessageId());
		values.put("title", message.getTitle());
		values.put("description", message.getDescription());
		values.put("content", message.getContent());
		values.put("scheme", message.getScheme());
		values.put("image_url", message.getImageUrl());
		Timestamp expired = message.getExpiredTime();
		// A null or non-positive time, e.g. Timestamp(0), is stored as "" and means no expiry.
		// Other times are formatted in the device's default time zone, with Locale.US keeping
		// ASCII digits.
		values.put("expired_time", expired == null || expired.getTime() <= 0 ? ""
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(expired));
		return values;
	}
}
