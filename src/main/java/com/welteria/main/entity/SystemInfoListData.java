/*
 * Read-only message record with all four fields as strings. Being Serializable lets it, and
 * subclasses such as ActivityInfoListData, travel as an Intent extra.
 */
package com.welteria.main.entity;

import java.io.Serializable;

/**
 * One system (type 1) or logistics (type 2) message of msg_query data, passed on as the "message" extra.
 */
public class SystemInfoListData implements Serializable
{
	private String id;

	private String title;

	private String content;

	private String createtime;

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	public String getCreatetime()
	{
		return createtime;
	}
}
