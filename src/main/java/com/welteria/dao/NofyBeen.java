/*
 * Holds one row as plain fields. id is a long that only has a setter. type, itemid, content, count
 * and date are all kept as text, so callers convert count and date themselves.
 */
package com.welteria.dao;

/**
 * One row of the nofy table; id is its _id.
 */
public class NofyBeen {
	private long id;
	private String type;
	private String itemid;
	private String content;
	private String count;
	private String date;

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
