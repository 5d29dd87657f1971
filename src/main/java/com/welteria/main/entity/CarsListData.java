package com.welteria.main.entity;

/**
 * One car listing of cars_query data.list; fields are named after the JSON keys.
 */
public class CarsListData
{
	private String id2;

	private String frompro;

	private String fromtown;

	private String topro;

	private String totown;

	private String name;

	private String createtime;

	private String quality;

	private String carlong;

	private String cartype;

	private String info;

	public String getId2()
	{
		return id2;
	}

	public String getFrompro()
	{
		return frompro;
	}

	public String getFromtown()
	{
		return fromtown;
	}

	public String getTopro()
	{
		return topro;
	}

	public String getTotown()
	{
		return totown;
	}

	public String getName()
	{
		return name;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getQuality()
	{
		return quality;
	}

	public String getCarlong()
	{
		return carlong;
	}

	public String getCartype()
	{
		return cartype;
	}

	public String getInfo()
	{
		return info;
	}
}
