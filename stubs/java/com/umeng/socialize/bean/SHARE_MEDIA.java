// Stand-in for Umeng U-Share: no share or sign-in service is reachable here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Far fewer platforms than U-Share's own enum.
	 */
	WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS
}
