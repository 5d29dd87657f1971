/*
 * Holds one listing record as a serializable bean in which every field is a String with a plain
 * getter and setter pair. The origin and the destination each take three parts (pro, town,
 * county). These are followed by a via area, contact numbers, goods and vehicle details, four
 * price fields, remarks, time values and source and push markers. No setter checks or converts its
 * argument. Nulls, empty strings and unparsed numbers are therefore stored exactly as given, and
 * any parsing falls to the caller.
 */
package com.welteria.main.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * structure. Adding, removing or renaming a field changes that value, and instances serialized
 * before the change can then no longer be read back.
 */
public class SpecialListData implements Serializable
{
	/**
	 * id and id2 are separate keys kept side by side. Neither is derived from the other here, so a
	 * caller must set each one it needs.
	 */
	private String id;

	private String id2;

	private String userid;

	/**
	 * The origin is split across frompro, fromtown and fromcounty. Nothing links the three, so
	 * setting one part leaves the other two unchanged.
	 */
	private String frompro;

	private String fromtown;

	private String fromcounty;

	/**
	 * The destination uses the same independent three-part split as the origin fields.
	 */
	private String topro;

	private String totown;

	private String tocounty;

	private String viaarea;

	private String mobile;

	private String station;

	private String group_a;

	private String identification;

	private String code;

	/**
	 * phone, mobile and phoneall are independent strings; no setter combines or splits them.
	 */
	private String phone;

	private String maingoods;

	private String maincar;

	private String cartype;

	private String carlong;

	/**
	 * Weight, car length and quantity are stored as text. Arithmetic or numeric sorting on them
	 * needs parsing first, and a non-numeric value is accepted without complaint.
	 */
	private String weight;

	private String carquntity;

	private String phoneall;

	/**
	 * Each of the four price fields is set separately; none is computed from the others.
	 */
	private String pricezc;

	private String priceg;

	private String pricev;

	private String pricex;

	private String service;

	private String frequency;

	private String remark;

	/**
	 * Time values are plain strings in whatever format the supplier used. Comparing them as text
	 * orders them correctly only if that format is fixed-width.
	 */
	private String createtime;

	private String accuse;

	private String hours;

	/**
	 * The capitalised name is legal because Java keywords are lowercase; its accessor pair is
	 * getTrue and setTrue.
	 */
	private String True;

	private String commend;

	private String quality;

	private String viewtime;

	// 来源
	private String source;

	// 来源条数
	private String sourcenum;

	private String ispush;// 是否收到推送

	/**
	 * Accessors return the stored reference directly, so a field that was never set comes back as
	 * null.
	 */
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getId2()
	{
		return id2;
	}

	public void setId2(String id2)
	{
		this.id2 = id2;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getFrompro()
	{
		return frompro;
	}

	public void setFrompro(String frompro)
	{
		this.frompro = frompro;
	}

	public String getFromtown()
	{
		return fromtown;
	}

	public void setFromtown(String fromtown)
	{
		this.fromtown = fromtown;
	}

	public String getFromcounty()
	{
		return fromcounty;
	}

	public void setFromcounty(String fromcounty)
	{
		this.fromcounty = fromcounty;
	}

	public String getTopro()
	{
		return topro;
	}

	public void setTopro(String topro)
	{
		this.topro = topro;
	}

	public String getTotown()
	{
		return totown;
	}

	public void setTotown(String totown)
	{
		this.totown = totown;
	}

	public String getTocounty()
	{
		return tocounty;
	}

	public void setTocounty(String tocounty)
	{
		this.tocounty = tocounty;
	}

	public String getViaarea()
	{
		return viaarea;
	}

	public void setViaarea(String viaarea)
	{
		this.viaarea = viaarea;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getStation()
	{
		return station;
	}

	public void setStation(String station)
	{
		this.station = station;
	}

	public String getGroup_a()
	{
		return group_a;
	}

	public void setGroup_a(String group_a)
	{
		this.group_a = group_a;
	}

	public String getIdentification()
	{
		return identification;
	}

	public void setIdentification(String identification)
	{
		this.identification = identification;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getMaingoods()
	{
		return maingoods;
	}

	public void setMaingoods(String maingoods)
	{
		this.maingoods = maingoods;
	}

	public String getMaincar()
	{
		return maincar;
	}

	public void setMaincar(String maincar)
	{
		this.maincar = maincar;
	}

	public String getCartype()
	{
		return cartype;
	}

	public void setCartype(String cartype)
	{
		this.cartype = cartype;
	}

	public String getCarlong()
	{
		return carlong;
	}

	public void setCarlong(String carlong)
	{
		this.carlong = carlong;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getCarquntity()
	{
		return carquntity;
	}

	public void setCarquntity(String carquntity)
	{
		this.carquntity = carquntity;
	}

	public String getPhoneall()
	{
		return phoneall;
	}

	public void setPhoneall(String phoneall)
	{
		this.phoneall = phoneall;
	}

	public String getPricezc()
	{
		return pricezc;
	}

	public void setPricezc(String pricezc)
	{
		this.pricezc = pricezc;
	}

	public String getPriceg()
	{
		return priceg;
	}

	public void setPriceg(String priceg)
	{
		this.priceg = priceg;
	}

	public String getPricev()
	{
		return pricev;
	}

	public void setPricev(String pricev)
	{
		this.pricev = pricev;
	}

	public String getPricex()
	{
		return pricex;
	}

	public void setPricex(String pricex)
	{
		this.pricex = pricex;
	}

	public String getService()
	{
		return service;
	}

	public void setService(String service)
	{
		this.service = service;
	}

	public String getFrequency()
	{
		return frequency;
	}

	public void setFrequency(String frequency)
	{
		this.frequency = frequency;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public String getAccuse()
	{
		return accuse;
	}

	public void setAccuse(String accuse)
	{
		this.accuse = accuse;
	}

	public String getHours()
	{
		return hours;
	}

	public void setHours(String hours)
	{
		this.hours = hours;
	}

	public String getTrue()
	{
		return True;
	}

	/**
	 * The parameter is named true1 rather than True, so the bare assignment writes the field
	 * without needing this.
	 */
	public void setTrue(String true1)
	{
		True = true1;
	}

	public String getCommend()
	{
		return commend;
	}

	public void setCommend(String commend)
	{
		this.commend = commend;
	}

	public String getQuality()
	{
		return quality;
	}

	public void setQuality(String quality)
	{
		this.quality = quality;
	}

	public String getViewtime()
	{
		return viewtime;
	}

	public void setViewtime(String viewtime)
	{
		this.viewtime = viewtime;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public String getSourcenum()
	{
		return sourcenum;
	}

	public void setSourcenum(String sourcenum)
	{
		this.sourcenum = sourcenum;
	}

	public String getIspush()
	{
		return ispush;
	}

	public void setIspush(String ispush)
	{
		this.ispush = ispush;
	}
}
