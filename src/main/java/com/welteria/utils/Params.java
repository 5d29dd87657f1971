/*
 * Holds process-wide location values as mutable static strings, and maps one-letter payment type
 * codes and status codes to Chinese display labels.
 */
package com.welteria.utils;

import android.text.TextUtils;

public class Params {

    /**
     * These fields start empty and are shared by every caller; the last writer wins, and nothing
     * here resets them.
     */
    public static String latitude = "";//纬度
    public static String longitude = "";//经度
    public static String Country = "";
    public static String Province = "";
    public static String City = "";
    public static String County = "";

    public static String getPayType(String type){
        // Null or empty input gives "". Codes "A" to "J" map to fixed labels, and any other code
        // is returned unchanged, for example "K" gives "K".
        return TextUtils.isEmpty(type) ? "" :
                type.equals("A") ? "短信服务" :
                type.equals("B") ? "身份证核实" :
                type.equals("C") ? "驾驶证核实" :
                type.equals("D") ? "行车证核实" :
                type.equals("E") ? "自助开户" :
                type.equals("F") ? "网站充值" :
                type.equals("G") ? "会员升级" :
                type.equals("H") ? "金额提现" :
                type.equals("I") ? "金额转让" :
                type.equals("J") ? "积分购买" : type;
    }

    public static String getPayStatus(String type){
        // Only "2" counts as paid; any other non-empty value, such as "1", gets the unpaid label.
        return TextUtils.isEmpty(type) ? "" :
                type.equals("2") ? "已支付" : "未支付";
    }

}
