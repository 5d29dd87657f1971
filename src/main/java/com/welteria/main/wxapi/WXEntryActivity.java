/*
 * Empty subclass; all behaviour comes from the Umeng WXCallbackActivity.
 */
package com.welteria.main.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
