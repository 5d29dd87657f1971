/*
 * Read-only record of one points change; its three strings are shown by ScoreLogListAdapter
 * without formatting.
 */
package com.welteria.main.entity;

/**
 * One points move of score_log data; score is signed text such as "+500".
 */
public class ScoreLogListData
{
	private String note;

	private String score;

	private String createtime;

	public String getNote()
	{
		return note;
	}

	public String getScore()
	{
		return score;
	}

	public String getCreatetime()
	{
		return createtime;
	}
}
