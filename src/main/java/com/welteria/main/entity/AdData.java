/*
 * Holds one ad string read through getAd; no member here sets it.
 */
package com.welteria.main.entity;

/**
 * One ad of ad_query data; ad is the image URL.
 */
public class AdData
{
	private String ad;

	public String getAd()
	{
		return ad;
	}
}
