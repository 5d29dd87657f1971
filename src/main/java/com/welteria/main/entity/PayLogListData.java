/*
 * Read-only record of one payment with all fields as strings. PayLogListAdapter shows money with 元
 * appended and createtime as is.
 */
package com.welteria.main.entity;

/**
 * One order of pay_log data; typeid and status are codes for Params.getPayType/getPayStatus.
 */
public class PayLogListData
{
	private String typeid;

	private String money;

	private String status;

	private String createtime;

	public String getTypeid()
	{
		return typeid;
	}

	public String getMoney()
	{
		return money;
	}

	public String getStatus()
	{
		return status;
	}

	public String getCreatetime()
	{
		return createtime;
	}
}
