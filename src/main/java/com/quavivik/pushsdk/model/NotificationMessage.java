/*
 * Holds six notification strings as an immutable value: the nested Builder receives all six in its
 * constructor, and build hands the Builder to the constructor, which copies each one into a final
 * field.
 */
package com.quavivik.pushsdk.model;

public class NotificationMessage {
	private final String title;
	private final String message;
	private final String extra;
	private final String contentType;
	private final String richPushFilePath;
	private final String msgId;

	public NotificationMessage(Builder b) {
		this.title = b.title;
		this.message = b.message;
		this.extra = b.extra;
		this.contentType = b.contentType;
		this.richPushFilePath = b.richPushFilePath;
		this.msgId = b.msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	public String getContentType() {
		return contentType;
	}

	public String getRichPushFilePath() {
		return richPushFilePath;
	}

	public String getMsgId() {
		return msgId;
	}

	/**
	 * Has no setters, so every value must be known when the Builder is created; build can be
	 * called more than once, each call making a new message with the same values.
	 */
	public static class Builder {
		private String title;
		private String message;
		private String extra;
		private String contentType;
		private String richPushFilePath;
		private String msgId;

		public Builder(String title, String message, String extra,
				String contentType, String richPushFilePath, String msgId) {
			this.title = title;
			this.message = message;
			this.extra = extra;
			this.contentType = contentType;
			this.richPushFilePath = richPushFilePath;
			this.msgId = msgId;
		}

		public NotificationMessage build() {
			return new NotificationMessage(this);
		}
	}

	@Override
	public String toString() {
		// Concatenation turns null fields into the text null, so a message with only a title set
		// prints as title:Hi, message:null, and so on.
		return "title:" + title + ", message:" + message + ", extra:" + extra
				+ ", contentType:" + contentType + ", richpushFilePath:"
				+ richPushFilePath + ", msgId:" + msgId;
	}
}
