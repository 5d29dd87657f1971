/*
 * Collects string constants in one place: mostly key names whose values are the literal key text,
 * plus CALLPHONE, a digit string rather than a key name, and APPKEY. The class has no behaviour;
 * callers read the fields directly.
 */
package com.welteria.utils;

public class KEY {
    /**
     * Each value is the exact key text, so editing a value changes the key everywhere it is used,
     * while renaming only the constant leaves the key unchanged.
     */
    public static final String MOBILE = "mobile";
    public static final String PASS = "pass";
    public static final String OPENID = "openid";
    public static final String TYPE = "type";
    public static final String USERNAME = "username";
    public static final String USERID = "userid";
    public static final String SESSION = "session";
    public static final String Station = "Station";
    public static final String CreditLimit = "CreditLimit";// 信用
    public static final String Money = "Money";
    public static final String Score = "Score";
    public static final String ScoreOne = "ScoreOne";
    public static final String MoneyOne = "MoneyOne";
    public static final String UserSort = "UserSort";

    public static final String GPS_frequency = "GPS_frequency";// 回传频率
    public static final String GPS_is_active = "GPS_is_active";// 是否启动GPS服务
    public static final String push_android_id = "push_android_id";// 设备id
    public static final String registrationid = "registrationid";// 设备id
    public static final String ShareTimeAlert = "ShareTimeAlert";
    public static final String ISLOGIN = "islogin";
    public static final String nofy = "nofy";
    public static final String HeadUrl = "HeadUrl";// 头像
    public static final String AutomaticLogin = "AutomaticLogin";// 自动登录
    public static final String CALLPHONE = "4000000000";

    public static final String APPKEY = "YOUR_APP_KEY";//云通信appkey

}
