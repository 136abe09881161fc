/*
 * Write-only response model: it has setters but no getters, so its values reach output only
 * through Gson, which uses the field names as JSON keys. The tree runs from code, message and
 * data, to Data with a timestamp and categories, to each Category with its items.
 */
package com.quavivik.msgbox.domain;

import java.util.List;

/**
 * 消息列表的 JSON 结构（Gson 按字段名输出）
 */
public class MessageResponse {

	private int code;
	private String message;
	private Data data;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Body under the "data" key.
	 */
	public static class Data {
		private long timestamp;
		private List<Category> categories;

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public void setCategories(List<Category> categories) {
			this.categories = categories;
		}
	}

	/**
	 * One category with its icon, title and items.
	 */
	public static class Category {
		private long id;
		private String icon;
		private String title;
		private List<Item> items;

		public void setId(long id) {
			this.id = id;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setItems(List<Item> items) {
			this.items = items;
		}
	}

	/**
	 * Item time is kept as a plain string, with no format applied here.
	 */
	public static class Item {
		private int id;
		private String title;
		private String content;
		private String time;

		public void setId(int id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
