/*
 * Fixed endpoints: a lottery page, a map page, the shop API entry point and the shop site root.
 */
package com.welteria.main.http;

public class Urls {

	public static final String lottery_url = "http://m.hao123.com/n/v/caipiao";
	//===== 百度地图
	public static final String myposition_url = "http://map.baidu.com/";

	public static final String url = "http://api.shop.example/index.php/Api/index";
	public static final String welteria_url = "http://www.shop.example/";
}
