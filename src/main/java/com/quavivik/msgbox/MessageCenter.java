/*
 * Singleton front end over MessageDataBase for an in-app message box. It inserts and updates
 * messages and sends an ordered broadcast after each successful insert. It reads back a user's
 * messages that are neither expired nor deleted, as Message lists, raw Cursors or a Gson JSON
 * response that puts every item in one system-notice category. It also builds Intents for the
 * detail and list screens, whose Activity classes must be set through the setters first, and it
 * tracks read state.
 */
package com.quavivik.msgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.msgbox.db.MessageDataBase;
import com.quavivik.msgbox.domain.Message;
import com.quavivik.msgbox.domain.MessageResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageCenter {
	public static final String EXTRA_MESSAGE_KEY = " data_message_key ";
	public static final String EXTRA_USER_ID_KEY = " userid_key ";
	public static final String ACTION_MESSAGE_ADDED = " msgcenter_add_message ";
	/**
	 * Shared WHERE clause: a message is live when expired_time is empty or later than local now
	 * and is_delete is 0, and callers append the numeric user id directly after it.
	 */
	private static final String UNEXPIRED_UNDELETED_FILTER = " where (expired_time=\"\" or expired_time>datetime('now','localtime')) and is_delete=0 and user_id=";
	public static final int CODE_SUCCESS = 0;
	public static final String SUCCESS_TEXT = "操作成功";
	public static final int MAX_PAGE_SIZE = 100;
	public static final String SYSTEM_NOTICE_TITLE = "系统通知";
	public static final String SYSTEM_ICON_URL = "http://files.example/mobile/image/message_icon.png";
	private static MessageCenter instance;
	private Class<? extends Activity> detailActivityClass;
	private Class<? extends Activity> listActivityClass;
	private MessageDataBase database;
	private Context appContext;
	private Gson gson = new Gson();

	/**
	 * The instance is created on the first call only; later calls ignore the Activity they are
	 * given.
	 */
	public static MessageCenter getInstance(Activity context) {
		if (instance == null) {
			instance = new MessageCenter(context);
		}
		return instance;
	}

	private MessageCenter(Activity context) {
		database = new MessageDataBase(context);
		// Keeps the application context rather than the Activity, so the singleton does not hold
		// the Activity that created it.
		appContext = context.getApplication();
	}

	public Class<? extends Activity> getDetailActivityClass() {
		return detailActivityClass;
	}

	public void setDetailActivityClass(Class<? extends Activity> detailActivityClass) {
		this.detailActivityClass = detailActivityClass;
	}

	public Class<? extends Activity> getListActivityClass() {
		return listActivityClass;
	}

	public void setListActivityClass(Class<? extends Activity> listActivityClass) {
		this.listActivityClass = listActivityClass;
	}

	public Intent createDetailIntent(Context c, Message message) {
		// detailActivityClass must be set before this is called, and the Message is stored under
		// EXTRA_MESSAGE_KEY for the detail screen to read.
		Intent intent = new Intent(c, detailActivityClass);
		intent.putExtra(EXTRA_MESSAGE_KEY, message);
		return intent;
	}

	public Intent createListIntent(Context c, long userId) {
		Intent listIntent = new Intent(c, listActivityClass);
		listIntent.putExtra(EXTRA_USER_ID_KEY, userId);
		return listIntent;
	}

	public MessageDataBase getDatabase() {
		return database;
	}

	public boolean saveMessage(Message message) {
		boolean result = database.insertMessage(message);
		// The broadcast goes out only after a successful insert and only when an application
		// context is present.
		if (result && appContext != null) {
			Intent intent = new Intent(ACTION_MESSAGE_ADDED);
			appContext.sendOrderedBroadcast(intent, null);
		}
		return result;
	}

	public boolean updateMessage(Message message) {
		return database.updateMessage(message);
	}

	public List<Message> queryMessages(long userId) {
		return database.queryMessages(UNEXPIRED_UNDELETED_FILTER + userId);
	}

	public List<Message> queryMessagesPage(long userId, int page, int pageSize) {
		// page counts from zero: page 2 with pageSize 20 gives limit 20 offset 40, newest
		// create_time first.
		return database.queryMessages(UNEXPIRED_UNDELETED_FILTER + userId + " order by create_time desc limit " + pageSize
		        + " offset " + (page * pageSize));
	}

	public Cursor queryMessageCursor(long userId) {
		return database.rawQuery("select * from  HJ_MESSAGE_BOX " + UNEXPIRED_UNDELETED_FILTER + userId, null);
	}

	public Cursor queryMessageCursorPage(long userId, int page, int pageSize) {
		return database.rawQuery("select * from  HJ_MESSAGE_BOX " + UNEXPIRED_UNDELETED_FILTER + userId
		        + " order by create_time desc limit " + pageSize + " offset " + (page * pageSize), null);
	}

	public String queryMessageJson(long userId) {
		Cursor cursor = queryMessageCursor(userId);
		String json = buildMessageJson(cursor);
		// The cursor is closed here after conversion; the Cursor-returning queries leave closing
		// to their caller.
		cursor.close();
		return json;
	}

	public String queryMessageJsonPage(long userId, int page, int pageSize) {
		Cursor cursor = queryMessageCursorPage(userId, page, pageSize);
		String json = buildMessageJson(cursor);
		cursor.close();
		return json;
	}

	private String buildMessageJson(Cursor cursor) {
		MessageResponse result = new MessageResponse();
		result.setCode(CODE_SUCCESS);
		result.setMessage(SUCCESS_TEXT);
		MessageResponse.Data data = new MessageResponse.Data();
		data.setTimestamp(System.currentTimeMillis());
		List<MessageResponse.Category> notices = new ArrayList<MessageResponse.Category>();
		MessageResponse.Category notice = new MessageResponse.Category();
		notice.setIcon(SYSTEM_ICON_URL);
		notice.setTitle(SYSTEM_NOTICE_TITLE);
		// Every message goes into this one category, which has the fixed id 100 and the system
		// notice title and icon.
		notice.setId(100L);
		List<MessageResponse.Item> messages = new ArrayList<MessageResponse.Item>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MessageResponse.Item msg = new MessageResponse.Item();
			// Columns are read by position (3 id, 4 title, 7 content, 6 time), so this depends on
			// the column order of the table.
			msg.setId(cursor.getInt(3));
			msg.setTitle(normalizeText(cursor.getString(4)));
			msg.setContent(normalizeText(cursor.getString(7)));
			msg.setTime(normalizeText(cursor.getString(6)));
			messages.add(msg);
			cursor.moveToNext();
		}
		notice.setItems(messages);
		notices.add(notice);
		data.setCategories(notices);
		result.setData(data);
		return gson.toJson(result);
	}

	private String normalizeText(String text) {
		// Null, blank or the literal "null" after trimming become ""; any other text is returned
		// untrimmed, so " hi " stays " hi ".
		return text == null || TextUtils.isEmpty(text.trim()) || "null".equals(text.trim()) ? "" : text;
	}

	public boolean markMessageRead(int id) {
		// Only the first match is used, and true is returned whenever the message exists, even if
		// it was already read; the database is written only when the read flag actually changes.
		List<Message> list = database.queryMessages("where _id=" + id);
		if (list != null && !list.isEmpty()) {
			Message msg = list.get(0);
			if (!msg.isRead()) {
				msg.setRead(true);
				database.updateReadStatus(msg);
			}
			return true;
		} else {
			return false;
		}
	}

	public void markAllRead() {
		// Unlike the queries, this passes no user id or live-message filter.
		database.updateAll("set is_read=1");
	}

	public int getUnreadCount(long userId) {
		// Counts only the unexpired, undeleted messages of this user.
		return countUnread(queryMessages(userId));
	}

	public int countUnread(List<Message> list) {
		int count = 0;
		// The list must not be null; an empty list gives 0.
		for (Message msg : list) {
			if (!msg.isRead()) {
				count++;
			}
		}
		return count;
	}
}
