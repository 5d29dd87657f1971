/*
 * Shows the detail page for one listing whose kind is chosen by the intent flags: 0, 1 or 2 pick
 * the title, the ad id and the contact type. initData sends the detail request for the id2 extra
 * and opens a progress dialog. When the detail request reports completion, the ad request is sent,
 * and the ad request's completion dismisses the dialog. Replies arrive in Resule and completions
 * in dataComplete, and both are told apart by the FUNID codes. Tapping the contact button (when
 * logged in) or share sends a further request, and its reply fills the phone numbers or opens the
 * share panel.
 */
package com.welteria.main.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.main.entity.AdData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.login.LoginActivity;
import com.welteria.main.widget.ImageCycleView;
import com.welteria.utils.ImageLoaderConfig;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.Manager;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryDetailInfo2 extends BaseTitleActivity implements
		View.OnClickListener, ImageCycleView.ImageCycleViewListener, HttpResult {
	/**
	 * Request codes handed to HttpRequest and handed back to Resule and dataComplete, so each
	 * reply can be matched to the request that caused it.
	 */
	private static final int FUNID = 0;
	private static final int FUNID1 = 1; // 广告
	private static final int FUNID2 = 2; // 查看联系方式
	private static final int FUNID3 = 3; // 分享

	private ImageCycleView mPlayer;
	private LinearLayout ll_sub_info;
	private LinearLayout ll_getcontact;
	private LinearLayout ll_contact;

	private ImageView iv_right;
	private TextView tv_share; // 分享

	private TextView tv_time;// 发布时间 刷新时间
	private TextView tv_fromaddress;// 出发地址
	private TextView tv_toaddress;// 目的地址
	private TextView tv_quality;// 货物/车辆类型
	private TextView tv_cart;// 几米/几吨,棚车,平板车
	private TextView tv_info;// 备注：不要碰等，专线备注。
	private TextView tv_view;
	private TextView tv_distance;
	private TextView tv_name;// 姓名
	private TextView tv_identification;// 身份认证
	private TextView tv_register;// 注册
	private TextView tv_publish;// 发布

	private TextView tv_mobile;// 手机号码
	private TextView tv_phone;// 固定电话

	private Dialog mDialog;
	private HttpRequest httpRequest;

	/**
	 * Set once in initData and sent with the detail and contact requests.
	 */
	private String id2 = "";
	/**
	 * Read from Intent.getFlags; SpecialList passes 2. A value other than 0, 1 or 2 sets no title
	 * and leaves the ad id and contact type empty.
	 */
	private int flags;
	private List<String> mImageUrl;
	private List<String> mImageName;
	private List<AdData> adDatas;

	/**
	 * Counter of detail pages opened, kept in MyShared under the same key so it survives restarts.
	 */
	private long ShareTimeAlert = 0;

	@Override
	public int getMainLayout() {
		return R.layout.info_querydetailinfo2;
	}

	@Override
	public void initView() {
		flags = getIntent().getFlags();
		if (flags == 0) {
			setTitle("货源详情");
		} else if (flags == 1) {
			setTitle("车源详情");
		} else if (flags == 2) {
			setTitle("专线详情");
		}

		updateSuccessView();

		iv_right = (ImageView) getViewById(R.id.iv_right);
		iv_right.setVisibility(View.GONE);

		// Share starts grey and disabled because the share text uses tv_info, which is only filled
		// by the detail reply.
		tv_share = (TextView) getViewById(R.id.tv_share);
		tv_share.setTextColor(Color.parseColor("#ff999999"));
		tv_share.setEnabled(false);

		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_fromaddress = (TextView) getViewById(R.id.tv_fromaddress);
		tv_toaddress = (TextView) getViewById(R.id.tv_toaddress);
		tv_quality = (TextView) getViewById(R.id.tv_quality);
		tv_cart = (TextView) getViewById(R.id.tv_cart);
		tv_info = (TextView) getViewById(R.id.tv_info);
		tv_view = (TextView) getViewById(R.id.tv_view);
		tv_distance = (TextView) getViewById(R.id.tv_distance);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_identification = (TextView) getViewById(R.id.tv_identification);
		tv_register = (TextView) getViewById(R.id.tv_register);
		tv_publish = (TextView) getViewById(R.id.tv_publish);

		tv_mobile = (TextView) getViewById(R.id.tv_mobile);
		tv_phone = (TextView) getViewById(R.id.tv_phone);

		// The info block and the contact button stay hidden or disabled until the detail reply
		// arrives; the contact block stays hidden until the contact reply arrives.
		ll_sub_info = (LinearLayout) getViewById(R.id.ll_sub_info);
		ll_sub_info.setVisibility(View.GONE);
		ll_getcontact = (LinearLayout) getViewById(R.id.ll_getcontact);
		ll_getcontact.setEnabled(false);
		ll_contact = (LinearLayout) getViewById(R.id.ll_contact);
		ll_contact.setVisibility(View.GONE);
		
		mPlayer = (ImageCycleView) getViewById(R.id.mPlayer);
		mPlayer.setBackgroundResource(R.drawable.icon_ad_normal);
		// The banner keeps a 460:220 ratio. The multiplication comes before the integer division,
		// so a width of 1080 gives 237600 / 460 = 516 px of height.
		int screenWidthPercent = Manager.getScreenWidthPercent(this, 1);
		Log.e("screenWidthPercent", "" + screenWidthPercent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidthPercent, (screenWidthPercent * 220) / 460);
		mPlayer.setLayoutParams(params);
	}

	@Override
	public void initData() {
		// Each opening adds one to the stored count. When it reaches 10 the toast shows and the
		// count restarts at 0, so the toast appears on every tenth opening: a stored 9 becomes 10,
		// the toast shows, and 0 is saved.
		ShareTimeAlert = MyShared.GetLong(this, "ShareTimeAlert", 0);
		ShareTimeAlert++;
		if (ShareTimeAlert >= 10) {
			ShareTimeAlert = 0;
			ToastUtil.showToastTop(QueryDetailInfo2.this, "分享有礼！");
		}
		MyShared.SetLong(this, "ShareTimeAlert", ShareTimeAlert);

		mImageUrl = new ArrayList<String>();
		mImageName = new ArrayList<String>();
		adDatas = new ArrayList<AdData>();

		mDialog = new MyProgressLoading(this);

		id2 = getIntent().getStringExtra("id2");
		httpRequest = new HttpRequest(this, this);

		// Only the detail request is sent here; the ad request waits for dataComplete with FUNID,
		// so the two never run at once.
		queryDetailInfo();
		mDialog.show();
	}

	@Override
	public void setListener() {
		ll_getcontact.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_mobile.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mobile:
			// ACTION_DIAL opens the dialer with the number already entered but does not place the
			// call; the number is whatever text the contact reply put in the view.
			Intent intent2 = new Intent(Intent.ACTION_DIAL);
			intent2.setData(Uri.parse("tel:" + StringUtils.getText(tv_mobile)));
			startActivity(intent2);
			break;
		case R.id.tv_phone:
			Intent intent3 = new Intent(Intent.ACTION_DIAL);
			intent3.setData(Uri.parse("tel:" + StringUtils.getText(tv_phone)));
			startActivity(intent3);
			break;
		case R.id.tv_share:
			getSetup();
			break;
		case R.id.ll_getcontact:
			// Without a login the user is sent to LoginActivity and no contact request is made. The
			// login is read at each tap, so a login made meanwhile counts.
			if (MyShared.GetBooleanDefault(this, "islogin", false)) {
				httpRequest = new HttpRequest(this, this); // with the session of that login
				getContact();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Banner taps do nothing.
	 */
	@Override
	public void onImageClick(int position, View imageView) {
	}

	@Override
	public void displayImage(String imageURL, ImageView imageView, int position) {
		// Called by ImageCycleView for each banner page, with display options built around the
		// same icon_ad_normal drawable used as the banner background.
		ImageLoader.getInstance().displayImage(imageURL, imageView,
				ImageLoaderConfig.initDisplayOptions3(R.drawable.icon_ad_normal));
	}


	/**
	 * Parses the ad list from the reply. If the list is empty the banner is left untouched and
	 * keeps its background image. Otherwise the URL list is rebuilt with at most five entries, so
	 * seven ads show only the first five, and each caption is an empty string.
	 */
	private void dispalyAd(String player) {
		adDatas = JsonUtil.convertJsonToList(player,
				new TypeToken<List<AdData>>() {
				}.getType());
		if (StringUtils.isEmpty(adDatas)) {
			return;
		} else {
			if (mImageUrl != null) {
				mImageUrl.clear();
				mImageName.clear();
			}
			for (int i = 0; i < adDatas.size() && i < 5; i++) {
				mImageUrl.add(StringUtils.getString(adDatas.get(i).getAd()));
				mImageName.add("");
			}
		}
		mPlayer.setImageResources(mImageUrl, mImageName, this);
	}

	@Override
	public void Resule(String result, int httptype) {
		// Detail reply: reveals the info block, enables contact and share, then fills every field
		// from the "data" object.
		if (httptype == FUNID) {
			JSONObject jsonparser = JsonUtil.getJSONObject(result);
			JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");

			ll_sub_info.setVisibility(View.VISIBLE);
			ll_getcontact.setEnabled(true);
			tv_share.setTextColor(Color.parseColor("#009688"));
			tv_share.setEnabled(true);

			String time = StringUtils.friendly_time(JsonUtil.getString(data,
					"createtime"));
			tv_time.setText(time);
			// Each address joins province, town and county with single spaces. The arrow view is
			// shown only when StringUtils.getText returns a non-empty destination.
			tv_fromaddress.setText(JsonUtil.getString(data, "frompro") + " "
					+ JsonUtil.getString(data, "fromtown") + " "
					+ JsonUtil.getString(data, "fromcounty"));
			tv_toaddress.setText(JsonUtil.getString(data, "topro") + " "
					+ JsonUtil.getString(data, "totown") + " "
					+ JsonUtil.getString(data, "tocounty"));
			if (TextUtils.isEmpty(StringUtils.getText(tv_toaddress))) {
				iv_right.setVisibility(View.GONE);
			} else {
				iv_right.setVisibility(View.VISIBLE);
			}
			tv_quality.setText(JsonUtil.getString(data, "quality"));

			// Each part gets its unit suffix only when the field is non-empty, so carlong 9.6,
			// weight 30 and an empty cartype give "9.6米/30吨/".
			String carlong = TextUtils.isEmpty(JsonUtil.getString(data,
					"carlong")) ? "" : JsonUtil.getString(data, "carlong")
					+ "米/";
			String weight = TextUtils.isEmpty(JsonUtil.getString(data, "weight")) ? ""
					: JsonUtil.getString(data, "weight") + "吨/";
			String cartype = TextUtils.isEmpty(JsonUtil.getString(data,
					"cartype")) ? "" : JsonUtil.getString(data, "cartype");
			tv_cart.setText(carlong + weight + cartype);

			// 备注：不要碰等，专线备注。发布人名字
			if (flags == 2) {
				tv_info.setText(JsonUtil.getString(data, "remark"));
				tv_name.setText(JsonUtil.getString(data, "station"));
			} else {
				tv_info.setText(JsonUtil.getString(data, "info"));
				tv_name.setText(JsonUtil.getString(data, "name"));
			}

			tv_view.setText(JsonUtil.getString(data, "viewtimes"));
			// Distance, identification and publish count are set to fixed text rather than read
			// from the reply.
			tv_distance.setText("约0公里");
			tv_identification.setText("未认证");
			tv_publish.setText("已发布0条");

			// The register label uses the time elapsed since the listing's createtime. Years are
			// counted as 365 days and months as 30 days. 400 days gives "1年", 70 days gives 2
			// months, and anything under 60 days falls through to the fixed "1个月".
			long geTimeMillis = StringUtils.getTimeMillis(
					JsonUtil.getString(data, "createtime"),
					"yyyy-MM-dd HH:mm:ss");
			long timelong = StringUtils.getTimeMillis() - geTimeMillis;
			long year = timelong / 1000 / 60 / 60 / 24 / 365;
			long mon = timelong / 1000 / 60 / 60 / 24 / 30;

			if (year > 0) {
				tv_register.setText("已注册" + year + "年");
			} else {
				if (mon > 1) {
					tv_register.setText("已注册" + mon + "个月");
				} else {
					tv_register.setText("已注册1个月");
				}
			}
		} else if (httptype == FUNID1) { // 广告
			// Ad reply: the "data" value is passed on as a JSON string for dispalyAd to parse.
			dispalyAd(JsonUtil.getString(result, "data"));
		} else if (httptype == FUNID2) {
			// Contact reply: fills both numbers, swaps the button for the contact block, and
			// toasts the server's "msg_pop" text.
			JSONObject jsonparser = JsonUtil.getJSONObject(result);
			JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");

			tv_mobile.setText(JsonUtil.getString(data, "mobile"));
			tv_phone.setText(JsonUtil.getString(data, "phone"));

			ll_contact.setVisibility(View.VISIBLE);
			ll_getcontact.setVisibility(View.GONE);

			ToastUtil.showToastSuccess(QueryDetailInfo2.this,
					JsonUtil.getString(jsonparser, "msg_pop"));
		} else if (httptype == FUNID3) { // 分享
			// Share reply: the link is share_center with the stored userid appended. The thumbnail
			// is decoded from the logo resource stream, which is then closed, and the description
			// is the remark text currently shown.
			JSONObject jsonparser = JsonUtil.getJSONObject(result);
			if (jsonparser != null) {
				JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");

				UMWeb web = new UMWeb(JsonUtil.getString(data, "share_center")
						+ MyShared.GetString(this, "userid", ""));
				web.setTitle(JsonUtil.getString(data, "share_note_title"));// 标题
				InputStream is = getResources().openRawResource(R.drawable.logo);

				UMImage thumb = new UMImage(this, BitmapFactory.decodeStream(is));
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				web.setThumb(thumb); // 缩略图
				web.setDescription(StringUtils.getText(tv_info));// 描述

				new ShareAction(QueryDetailInfo2.this)
						.withMedia(web)
						.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SMS)
						.setCallback(umShareListener).open();
			}
		}
	}

	@Override
	public void dataSuccess(int httptype) {
	}

	@Override
	public void dataError(int httptype) {
	}

	@Override
	public void dataComplete(int httptype) {
		// Chains the loading steps: detail completion starts the ad query, and ad completion
		// closes the dialog. Other request codes need no follow-up here.
		if (httptype == FUNID) {
			adQuery();
		} else if (httptype == FUNID1) {
			mDialog.dismiss();
		}
	}

	/** 详情 */
	private void queryDetailInfo() {
		// Sends both id2 and flags, so the server can tell which kind of listing the id belongs
		// to.
		httpRequest.queryDetailInfo(id2, flags, FUNID);
	}

	/** 广告 */
	private void adQuery() {
		// Ad slot per kind; it stays empty when flags is outside 0 to 2.
		String ad_id = "";
		if (flags == 0) {
			ad_id = "app_goods";
		} else if (flags == 1) {
			ad_id = "app_cars";
		} else if (flags == 2) {
			ad_id = "app_specline";
		}
		httpRequest.adQuery(ad_id, FUNID1);
	}

	/** 查看联系方式 */
	private void getContact() {
		// Contact type per kind, sent with id2; it stays empty when flags is outside 0 to 2.
		String type = "";
		if (flags == 0) {
			type = "good";
		} else if (flags == 1) {
			type = "car";
		} else if (flags == 2) {
			type = "specline";
		}
		httpRequest.getContact(type, id2, FUNID2);
	}

	/** 分享 */
	private void getSetup() {
		httpRequest.getSetup(true, FUNID3);
	}

	/**
	 * Share outcome toasts. A successful SMS share shows no toast, any failure shows one, and
	 * start and cancel are ignored.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			if (!share_media.equals(SHARE_MEDIA.SMS))
				Toast.makeText(QueryDetailInfo2.this, share_media + " 分享成功",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(QueryDetailInfo2.this, share_media + " 分享失败",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}
	};

}
