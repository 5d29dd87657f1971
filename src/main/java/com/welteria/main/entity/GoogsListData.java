/*
 * Adds read-only name and info strings to the fields inherited from SpecialListData; nothing here
 * sets them.
 */
package com.welteria.main.entity;

/**
 * One goods listing of goods_query data.list; the listing fields of SpecialListData plus name and info.
 */
public class GoogsListData extends SpecialListData
{
	private String name;

	private String info;

	public String getName()
	{
		return name;
	}

	public String getInfo()
	{
		return info;
	}
}
