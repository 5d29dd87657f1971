/*
 * Handles password login, QQ and WeChat login through UMShareAPI, navigation to registration and
 * password recovery, and a top ad image. Every server reply arrives in Resule and is dispatched by
 * funid: 0 is password login, 1 is the ad and 2 is third-party login. A successful login stores
 * the typed credentials and the returned profile fields in MyShared, sets "islogin" and opens
 * MainActivity. A third-party login is instead routed by the returned mobile value. The static
 * instance points at the live activity and is cleared in onDestroy.
 */
package com.welteria.main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.logistics.MainActivity;
import com.welteria.utils.ImageLoaderConfig;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.Manager;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页面
 * 
 */
public class LoginActivity extends BaseTitleActivity implements HttpResult,
		View.OnClickListener {
	private TextView tv_quicklogin, tv_forgetpassword;
	private EditText et_username, et_password;
	private Button btn_login;
	private HttpRequest httpRequest;
	private ImageView iv_ad_top;
	// 友盟第三方登陆
	private ImageView iv_wx, iv_qq;
	private UMShareAPI mShareAPI;
	private UMAuthListener umAuthListener;
	/**
	 * Set in onComplete, together with type, and later passed to BindMobile when the account still
	 * needs a phone number.
	 */
	private String openid = "";// qq，微信登陆返回的openid
	private String type = "";// qq,wx 的标示

	private static final int FUNID = 0;
	private static final int FUNID1 = 1;
	private static final int FUNID2 = 2;

	/**
	 * Assigned in initView and reset to null in onDestroy, so it is non-null only while this
	 * screen exists.
	 */
	public static LoginActivity instance = null;// 记录当前acitivty

	@Override
	public int getMainLayout() {
		return R.layout.login;
	}

	@Override
	public void initView() {
		instance = this;
		setTitle("物流配货通");
		updateSuccessView();
		tv_quicklogin = (TextView) findViewById(R.id.tv_quicklogin);
		tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);

		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);

		iv_ad_top = (ImageView) findViewById(R.id.iv_ad_top);

		iv_wx = (ImageView) findViewById(R.id.iv_wx);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);

		// The height keeps the banner's 460:220 ratio, and multiplying before dividing avoids
		// losing precision in integer math. For example, a width of 1080 gives 1080*220/460 =
		// 237600/460 = 516.
		int width = Manager.getScreenWidthPercent(this, 1);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, width * 220 / 460);// 460*220
		iv_ad_top.setLayoutParams(params);

		// Must run here because the WeChat and QQ clicks and onActivityResult all use mShareAPI.
		umenInit();

		// Pre-fills the fields from the values saved after the last successful login.
		et_username.setText(MyShared.GetString(this, "username", ""));
		et_password.setText(MyShared.GetString(this, "pass", ""));
	}

	@Override
	public void initData() {
		httpRequest = new HttpRequest(this, this);
		// Must come after httpRequest is created, because adQuery sends its request through it.
		adQuery();
	}

	@Override
	public void setListener() {
		iv_qq.setOnClickListener(this);
		iv_wx.setOnClickListener(this);
		tv_forgetpassword.setOnClickListener(this);
		tv_quicklogin.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	private void umenInit() {
		mShareAPI = UMShareAPI.get(this);
		umAuthListener = new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				// A null data map is ignored. Only QQ and WeChat are handled: each saves openid
				// and a type of "qq" or "wechat", then sends the access token with an empty code.
				if (data != null) {
					if (platform == SHARE_MEDIA.QQ) {
						openid = data.get("openid");
						type = "qq";
						thirdLogin("qq", openid, data.get("access_token"), "");
					}else if(platform == SHARE_MEDIA.WEIXIN){
						openid = data.get("openid");
						type = "wechat";
						thirdLogin("wechat", openid, data.get("access_token"), "");
					}
				}
			}

			@Override
			public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
				// onError shows a toast, while onCancel does nothing and leaves the screen as it
				// was.
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel(SHARE_MEDIA arg0, int arg1) {
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Both values are trimmed, and login runs only when neither is empty; otherwise the
			// first missing field is reported.
			String username = et_username.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(this, "用户名不可为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "密码不可为空！", Toast.LENGTH_SHORT).show();
			} else {
				login(username, password);
			}
			break;
		case R.id.tv_quicklogin:// 注册
			Intent intent = new Intent(LoginActivity.this, Register.class);
			startActivity(intent);
			break;
		case R.id.tv_forgetpassword:// 忘记密码
			// The current username text pre-fills the recovery screen, and its result comes back
			// under FINDPASS.
			String userid = et_username.getText().toString().trim();
			Intent intent1 = new Intent(LoginActivity.this, FindPassActivity.class);
			intent1.putExtra("userid", userid);
			startActivityForResult(intent1, FINDPASS);
			break;
		case R.id.iv_wx:// 微信登陆
			SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.iv_qq:// QQ登陆
			// Reuses the platform variable declared in the WeChat case, since all cases share the
			// scope of the switch block.
			platform = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		default:
			break;
		}
	}

	/** 找回密码的请求码 */
	private static final int FINDPASS = 100;

	/**
	 * Suppresses the warning caused by reading FLAG_ACTIVITY_CLEAR_TOP through an Intent instance
	 * rather than through the class.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void Resule(String result, int funid) {
		// If the reply does not parse as a JSON object, it is ignored completely.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if (jsonparser != null) {
			if (funid == FUNID) {
				JSONObject json = JsonUtil.getJSONObject(jsonparser, "data");
				// Username and password come from the edit fields, not from the reply. They are
				// reused later to pre-fill the form and to log in again after password recovery.
				MyShared.SetString(this, "username", StringUtils.getEditText(et_username));
				MyShared.SetString(this, "pass", StringUtils.getEditText(et_password));
				MyShared.SetString(this, "userid",
						JsonUtil.getString(json, "userid"));
				MyShared.SetString(this, "mobile",
						JsonUtil.getString(json, "mobile"));
				MyShared.SetString(this, "session",
						JsonUtil.getString(json, "session"));
				MyShared.SetString(this, "UserSort",
						JsonUtil.getString(json, "usersort"));
				MyShared.SetString(this, "Station",
						JsonUtil.getString(json, "station"));
				MyShared.SetBoolean(this, "islogin", true);
				ToastUtil.showToastSuccess(this, "登录成功");

				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (funid == FUNID1) {// 广告
				// Uses the "ad" field of the first element in the "data" array as the image URL,
				// and shows icon_ad_normal through the display options.
				ImageLoader.getInstance().displayImage(JsonUtil.getString(JsonUtil.getJSONObject(JsonUtil.getJSONArray(jsonparser, "data"), 0), "ad"),
						iv_ad_top, ImageLoaderConfig.initDisplayOptions3(R.drawable.icon_ad_normal));
			} else if (funid == FUNID2) {
				// data获取返回内容 {"userid":"","mobile":"","session":""}
				JSONObject json = JsonUtil.getJSONObject(jsonparser, "data");
				// Also saves whatever the edit fields contain, even though this login did not use
				// them.
				MyShared.SetString(this, "username", StringUtils.getEditText(et_username));
				MyShared.SetString(this, "pass", StringUtils.getEditText(et_password));
				MyShared.SetString(this, "userid",
						JsonUtil.getString(json, "userid"));
				MyShared.SetString(this, "mobile",
						JsonUtil.getString(json, "mobile"));
				MyShared.SetString(this, "session",
						JsonUtil.getString(json, "session"));
				MyShared.SetString(this, "UserSort",
						JsonUtil.getString(json, "usersort"));
				MyShared.SetString(this, "Station",
						JsonUtil.getString(json, "station"));
				MyShared.SetBoolean(this, "islogin", true);

				// An empty mobile opens BindMobile with openid and type, "0" opens
				// Identification1, and any other value opens MainActivity. Only that last path
				// finishes this screen.
				if (JsonUtil.getString(json, "mobile").equals("")) {
					Intent intent = new Intent(this, BindMobile.class);
					intent.putExtra("openid", openid);
					intent.putExtra("type", type);
					startActivity(intent);
				} else if (JsonUtil.getString(json, "mobile").equals("0")) {
					Intent intent = new Intent(this, Identification1.class);
					intent.putExtra("mobile", JsonUtil.getString(json, "mobile"));
					startActivity(intent);
				} else {
					ToastUtil.showToastSuccess(this, "登录成功");
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	@Override
	public void dataSuccess(int funid) {
	}

	@Override
	public void dataError(int funid) {
	}

	@Override
	public void dataComplete(int funid) {
	}

	/** 用户登录 */
	private void login(String username, String password) {
		httpRequest.login(username, password, FUNID);
	}

	/** 首页滚动广告 */
	private void adQuery() {
		// "app_login" selects which ad set the server returns.
		httpRequest.adQuery("app_login", FUNID1);
	}

	/** 第三方登陆 */
	private void thirdLogin(String type, String openid, String access_token,
			String code) {
		// openid and type are stored as soon as the request is sent, before any reply arrives.
		httpRequest.thirdLogin(type, openid, access_token, code, FUNID2);
		MyShared.SetString(this, "openid", openid);
		MyShared.SetString(this, "type", type);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also handed to mShareAPI, even results that do not come from a
		// login platform.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// After a successful password reset, the fields are reloaded from the saved username and
		// pass and the login request is sent automatically.
		if (requestCode == FINDPASS) {//重置密码返回
			if (resultCode == RESULT_OK) {
				et_username.setText(MyShared.GetString(this, "username", ""));
				et_password.setText(MyShared.GetString(this, "pass", ""));
				login(StringUtils.getEditText(et_username), StringUtils.getEditText(et_password));
			}
		}
	}
}
