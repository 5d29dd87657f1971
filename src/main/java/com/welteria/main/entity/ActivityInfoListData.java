package com.welteria.main.entity;

import java.io.Serializable;

/**
 * One activity message of msg_query data (type 3), passed on as the "message" extra.
 */
public class ActivityInfoListData implements Serializable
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
