/*
 * Plain serializable holder for one message-box row. userId and title are fixed by the constructor
 * and have no setters; every other field is filled afterward, usually by
 * MessageDataBase.queryMessages. The read and deleted flags mirror the 0/1 is_read and is_delete
 * columns.
 */
package com.quavivik.msgbox.domain;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 消息盒子中的一条消息（HJ_MESSAGE_BOX 的一行）
 */
public class Message implements Serializable {

	/**
	 * The row's _id. It stays 0 until set from a query, and the update methods match rows on it.
	 */
	private int id;
	private long userId;
	private int typeId;
	private int messageId;
	private String title;
	private String description;
	/**
	 * Text from the create_time column; toValues never writes it back.
	 */
	private String createTime;
	private String content;
	private String scheme;
	private String imageUrl;
	/**
	 * Null means no expiry. A non-positive time is also stored as "" and comes back as null.
	 */
	private Timestamp expiredTime;
	private boolean read;
	private boolean deleted;

	public Message(long userId, String title) {
		this.userId = userId;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Timestamp getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(Timestamp expiredTime) {
		this.expiredTime = expiredTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
