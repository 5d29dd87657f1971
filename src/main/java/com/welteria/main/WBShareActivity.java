/*
 * Activity that takes all its behaviour from the Umeng WBShareCallBackActivity and adds nothing.
 */
package com.welteria.main;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
