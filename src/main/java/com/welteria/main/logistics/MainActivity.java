/*
 * Hosts a five-tab bottom bar whose buttons swap fragments inside the single container fm_View,
 * starting on the search tab. switchContent hides the visible fragment and then adds or shows the
 * next one, with mContent tracking which is visible. Login state and mobile are reread from
 * MyShared on each resume, and they gate the publish and my tabs. onActivityResult sends head
 * picture results from the image picker, the camera and the album to fragmentMy for upload, and it
 * also handles the location and 103 permission results. GPSService is started during creation and
 * stopped in onDestroy.
 */
package com.welteria.main.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.application.MyApplication;
import com.welteria.main.entity.ImagePathData;
import com.welteria.main.login.BindMobile;
import com.welteria.main.login.Identification1;
import com.welteria.main.login.LoginActivity;
import com.welteria.main.provider.FileStorage;
import com.welteria.main.provider.ImageUtil7_0;
import com.welteria.main.provider.PermissionsActivity;
import com.welteria.main.provider.PermissionsChecker;
import com.welteria.main.service.GPSService;
import com.welteria.utils.MediaPlayerHelper;
import com.welteria.utils.MyShared;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
	/**
	 * Static handle that initView sets and onDestroy clears, so it is null before creation and
	 * after destruction.
	 */
	public static MainActivity instance = null;
	private FragmentManager fragmentManager;
	/**
	 * The fragment now on screen; switchContent compares against it by identity and uses it as the
	 * one to hide.
	 */
	private Fragment mContent;
	private FragmentSearch fragmentSearch;
	private FragmentHome fragmentHome;
	private FragmentSublish fragmentSublish;
	private FragmentInfo2 fragmentInfo;
	private FragmentMy fragmentMy;
	private Button btn_main;
	private Button btn_info;
	private Button btn_search;
	private Button btn_my;
	private Button btn_publish;
	private TextView tv_notify_red;
	/**
	 * Boxed flag, false until initData reads the stored value; onResume reads it again.
	 */
	private Boolean islogin = false;
	// 声明一个long类型变量：用于存放上一点击“返回键”的时刻
	private long mExitTime;
	/**
	 * Empty until onResume reads it; checkMobile treats "" and "0" as special values.
	 */
	private String mobile = "";
	/** 定位权限的请求码 */
	private static final int LOCATION = 104;
	/**
	 * Passed both to the lack check and to PermissionsActivity, so the request covers exactly the
	 * permissions that were tested.
	 */
	private static final String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initView must run first, because initData calls selectButton, which touches the buttons
		// that initView looks up.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		instance = this;
		btn_main = (Button) findViewById(R.id.btn_main);
		btn_info = (Button) findViewById(R.id.btn_info);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_my = (Button) findViewById(R.id.btn_my);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		tv_notify_red = (TextView) findViewById(R.id.tv_notify_red);
	}

	private void initData() {
		fragmentInfo = new FragmentInfo2();
		fragmentHome = new FragmentHome();
		fragmentSearch = new FragmentSearch();
		fragmentSublish = new FragmentSublish();
		fragmentMy = new FragmentMy();
		fragmentManager = getSupportFragmentManager();
		// replace puts the search fragment into the empty container, and mContent is set to match
		// so the first tab switch hides it.
		fragmentManager.beginTransaction()
				.replace(R.id.fm_View, fragmentSearch).commit();
		mContent = fragmentSearch;

		islogin = MyShared.GetBooleanDefault(this, "islogin", false);
		// Index 2 highlights the search button, to match the fragment shown first.
		selectButton(2);
		startService();
		// The outcome returns to onActivityResult under request code LOCATION.
		if (PermissionsChecker.lacksPermissions(this, LOCATION_PERMISSIONS))
			PermissionsActivity.startActivityForResult(this, LOCATION, LOCATION_PERMISSIONS);
	}

	private void setListener() {
		// Each button gets its own listener instance, and the listener tells the buttons apart by
		// view id.
		btn_main.setOnClickListener(new SelectFragment());
		btn_info.setOnClickListener(new SelectFragment());
		btn_search.setOnClickListener(new SelectFragment());
		btn_my.setOnClickListener(new SelectFragment());
		btn_publish.setOnClickListener(new SelectFragment());
	}

	public void toMy() {
		// Going through the button click means the login check, highlight and fragment switch all
		// apply, just as they do on a real tap.
		btn_my.performClick();
	}

	/**
	 * Starts BindMobile when mobile is "" and Identification1 when it is "0", and does nothing for
	 * any other value. Callers switch the tab right after, so the user lands on that tab on
	 * return.
	 */
	private void checkMobile() {
		String openid = MyShared.GetString(this, "openid");
		String type = MyShared.GetString(this, "type");
		// 未填写手机号码
		if (mobile.equals("")) {
			Intent intent1 = new Intent(MainActivity.this, BindMobile.class);
			intent1.putExtra("openid", openid);
			intent1.putExtra("type", type);
			startActivity(intent1);
		}
		// 未进行身份验证
		else if (mobile.equals("0")) {
			Intent intent1 = new Intent(MainActivity.this,
					Identification1.class);
			intent1.putExtra("mobile", mobile);
			startActivity(intent1);
		}
	}

	public void switchContent(Fragment from, Fragment to) {
		// Re-selecting the visible tab is a no-op. Example: going from search to home the first
		// time gives hide(search).add(home). Going back to home later gives hide(x).show(home), so
		// the fragment is not rebuilt.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.fm_View, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	public Fragment getmContent() {
		return mContent;
	}

	public FragmentSearch getFsearch() {
		return fragmentSearch;
	}

	public FragmentMy getFragmentMy() {
		return fragmentMy;
	}

	public FragmentInfo2 getFragmentInfo() {
		return fragmentInfo;
	}

	private class SelectFragment implements View.OnClickListener {
		public void onClick(View v) {
			// Ids not listed here are ignored.
			switch (v.getId()) {
			case R.id.btn_main:
				selectButton(0);
				switchContent(mContent, fragmentHome);
				break;
			case R.id.btn_info:
				selectButton(1);
				switchContent(mContent, fragmentInfo);
				break;
			case R.id.btn_search:
				selectButton(2);
				switchContent(mContent, fragmentSearch);
				break;
			case R.id.btn_publish:
				// Without a login, LoginActivity is started and both the highlight and the
				// fragment stay unchanged. onResume then rereads islogin when the user comes back.
				if (islogin) {
					checkMobile();
					selectButton(3);
					switchContent(mContent, fragmentSublish);
				} else {
					gotoLogin();
				}
				break;
			case R.id.btn_my:
				if (islogin) {
					checkMobile();
					selectButton(4);
					switchContent(mContent, fragmentMy);
				} else {
					gotoLogin();
				}
				break;
			}
		}
	}

	// 监视“返回键”
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断：如果当前时刻与上一次点击“返回键”的时刻相差超过2000毫秒
			if (System.currentTimeMillis() - mExitTime > 2000) {
				// 则弹出提示，并记录此次时刻
				Toast.makeText(MainActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				// mExitTime starts at 0, so the first press always shows the toast. Example: a
				// press at 10000 ms stores 10000, and a press at 11500 ms (1500 after) finishes. A
				// press at 12500 ms (2500 after) instead shows the toast again and stores 12500.
				mExitTime = System.currentTimeMillis();
			} else {
				// 否则，关闭程序
				finish();
			}
			// 到此处该事件会被“消耗掉”，不再进一步传播
			return true;
		}
		// 此处调用父类的其它事件
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Gives outside code access to the red notify badge; request 0 in onActivityResult also hides
	 * it.
	 */
	public TextView gettv_notify_red() {
		return tv_notify_red;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read again on each resume so that coming back from the login or bind screen opens the
		// publish and my tabs without restarting this activity.
		islogin = MyShared.GetBooleanDefault(this, "islogin", false);
		// Read here rather than in onCreate, so a number bound on another screen is seen by
		// checkMobile once this screen resumes.
		mobile = MyShared.GetString(this, "mobile");
	}

	private void gotoLogin() {
		Intent intent1 = new Intent(MainActivity.this, LoginActivity.class);
		startActivity(intent1);
	}

	/**
	 * Maps 0 to home, 1 to info, 2 to search, 3 to publish and 4 to my; any other value changes
	 * nothing. All ten drawables are loaded on every call and given bounds, because
	 * setCompoundDrawables draws only within the bounds already set on each drawable.
	 */
	public void selectButton(int temp) {
		Drawable main_img_on = getResources().getDrawable(
				R.drawable.bottom_home_click);
		Drawable main_img_off = getResources().getDrawable(
				R.drawable.bottom_home_normal);
		main_img_on.setBounds(0, 0, main_img_on.getMinimumWidth(),
				main_img_on.getMinimumHeight());
		main_img_off.setBounds(0, 0, main_img_off.getMinimumWidth(),
				main_img_off.getMinimumHeight());

		Drawable info_img_on = getResources().getDrawable(
				R.drawable.bottom_info_click);
		Drawable info_img_off = getResources().getDrawable(
				R.drawable.bottom_info_normal);
		info_img_on.setBounds(0, 0, info_img_on.getMinimumWidth(),
				info_img_on.getMinimumHeight());
		info_img_off.setBounds(0, 0, info_img_off.getMinimumWidth(),
				info_img_off.getMinimumHeight());

		Drawable search_img_on = getResources().getDrawable(
				R.drawable.bottom_search_click);
		Drawable search_img_off = getResources().getDrawable(
				R.drawable.bottom_search_normal);
		search_img_on.setBounds(0, 0, search_img_on.getMinimumWidth(),
				search_img_on.getMinimumHeight());
		search_img_off.setBounds(0, 0, search_img_off.getMinimumWidth(),
				search_img_off.getMinimumHeight());

		Drawable publish_img_on = getResources().getDrawable(
				R.drawable.bottom_fabu_click);
		Drawable publish_img_off = getResources().getDrawable(
				R.drawable.bottom_fabu_normal);
		publish_img_on.setBounds(0, 0, publish_img_on.getMinimumWidth(),
				publish_img_on.getMinimumHeight());
		publish_img_off.setBounds(0, 0, publish_img_off.getMinimumWidth(),
				publish_img_off.getMinimumHeight());

		Drawable my_img_on = getResources().getDrawable(
				R.drawable.bottom_me_click);
		Drawable my_img_off = getResources().getDrawable(
				R.drawable.bottom_me_normal);
		my_img_on.setBounds(0, 0, my_img_on.getMinimumWidth(),
				my_img_on.getMinimumHeight());
		my_img_off.setBounds(0, 0, my_img_off.getMinimumWidth(),
				my_img_off.getMinimumHeight());

		// Each branch sets one button to its click drawable with text colour rgb(62,80,181), and
		// sets the other four to their normal drawable with rgb(102,102,102).
		if (temp == 0) {
			btn_main.setCompoundDrawables(null, main_img_on, null, null);
			btn_main.setTextColor(Color.rgb(62, 80, 181));
			btn_info.setCompoundDrawables(null, info_img_off, null, null);
			btn_info.setTextColor(Color.rgb(102, 102, 102));
			btn_search.setCompoundDrawables(null, search_img_off, null, null);
			btn_search.setTextColor(Color.rgb(102, 102, 102));
			btn_publish.setCompoundDrawables(null, publish_img_off, null, null);
			btn_publish.setTextColor(Color.rgb(102, 102, 102));
			btn_my.setCompoundDrawables(null, my_img_off, null, null);
			btn_my.setTextColor(Color.rgb(102, 102, 102));
		} else if (temp == 1) {
			btn_main.setCompoundDrawables(null, main_img_off, null, null);
			btn_main.setTextColor(Color.rgb(102, 102, 102));
			btn_info.setCompoundDrawables(null, info_img_on, null, null);
			btn_info.setTextColor(Color.rgb(62, 80, 181));
			btn_search.setCompoundDrawables(null, search_img_off, null, null);
			btn_search.setTextColor(Color.rgb(102, 102, 102));
			btn_publish.setCompoundDrawables(null, publish_img_off, null, null);
			btn_publish.setTextColor(Color.rgb(102, 102, 102));
			btn_my.setCompoundDrawables(null, my_img_off, null, null);
			btn_my.setTextColor(Color.rgb(102, 102, 102));
		} else if (temp == 2) {
			btn_main.setCompoundDrawables(null, main_img_off, null, null);
			btn_main.setTextColor(Color.rgb(102, 102, 102));
			btn_info.setCompoundDrawables(null, info_img_off, null, null);
			btn_info.setTextColor(Color.rgb(102, 102, 102));
			btn_search.setCompoundDrawables(null, search_img_on, null, null);
			btn_search.setTextColor(Color.rgb(62, 80, 181));
			btn_publish.setCompoundDrawables(null, publish_img_off, null, null);
			btn_publish.setTextColor(Color.rgb(102, 102, 102));
			btn_my.setCompoundDrawables(null, my_img_off, null, null);
			btn_my.setTextColor(Color.rgb(102, 102, 102));
		} else if (temp == 3) {
			btn_main.setCompoundDrawables(null, main_img_off, null, null);
			btn_main.setTextColor(Color.rgb(102, 102, 102));
			btn_info.setCompoundDrawables(null, info_img_off, null, null);
			btn_info.setTextColor(Color.rgb(102, 102, 102));
			btn_search.setCompoundDrawables(null, search_img_off, null, null);
			btn_search.setTextColor(Color.rgb(102, 102, 102));
			btn_publish.setCompoundDrawables(null, publish_img_on, null, null);
			btn_publish.setTextColor(Color.rgb(62, 80, 181));
			btn_my.setCompoundDrawables(null, my_img_off, null, null);
			btn_my.setTextColor(Color.rgb(102, 102, 102));
		} else if (temp == 4) {
			btn_main.setCompoundDrawables(null, main_img_off, null, null);
			btn_main.setTextColor(Color.rgb(102, 102, 102));
			btn_info.setCompoundDrawables(null, info_img_off, null, null);
			btn_info.setTextColor(Color.rgb(102, 102, 102));
			btn_search.setCompoundDrawables(null, search_img_off, null, null);
			btn_search.setTextColor(Color.rgb(102, 102, 102));
			btn_publish.setCompoundDrawables(null, publish_img_off, null, null);
			btn_publish.setTextColor(Color.rgb(102, 102, 102));
			btn_my.setCompoundDrawables(null, my_img_on, null, null);
			btn_my.setTextColor(Color.rgb(62, 80, 181));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first, so other screens checking instance see null while teardown goes on.
		instance = null;
		// 停止播放音乐
		MediaPlayerHelper.stopSessionMusic();
		// 停止GPS服务
		stopService();
		// 是否自动登录
		boolean AutomaticLogin = MyShared.GetBooleanDefault(this, "AutomaticLogin", true);
		// Stored login data is cleared only when this screen is closed for good (not turned),
		// automatic login is off (the default is on) and LoginActivity.instance is null.
		if (isFinishing() && !AutomaticLogin	&& LoginActivity.instance == null) {
			MyShared.SetBoolean(this, "islogin", false);
			MyShared.SetString(this, "session", "");
			MyShared.SetString(this, "userid", "");
			MyShared.SetString(this, "username", "");
			MyShared.SetString(this, "pass", "");
		}
	}

	/**
	 * 启动GPS服务
	 */
	private void startService() {
		Intent intent = new Intent(this, GPSService.class);
		// Started from initData on creation and stopped in onDestroy, so the service runs only
		// while this activity exists.
		startService(intent);
	}

	/**
	 * 停止GPS服务
	 */
	private void stopService() {
		Intent intent = new Intent(this, GPSService.class);
		stopService(intent);
	}

	/**
	 * 选择头像、拍照及权限请求后返回
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns a list and only its first path is uploaded; an
		// empty path or a missing file ends the method.
		if (resultCode == Activity.RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
			// The picker returns a list of path strings under REQUEST_OUTPUT.
			ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.REQUEST_OUTPUT);
			if (TextUtils.isEmpty(images.get(0))) return;
			File compressFile = new File(images.get(0));
			if(!compressFile.exists())return;
			// The upload's doc type and file name are taken from this ImagePathData through its
			// getters.
			ImagePathData imageData = new ImagePathData("",images.get(0),"headpic","头像");
			Map<String, File> mapFile = new HashMap<>();
			mapFile.put("image", compressFile);
			fragmentMy.userFileUbmit(mapFile, imageData.getDoctype(), imageData.getFilename());
			// Only the picker branch calls refrenshHeadPic after the upload call; the camera and
			// album branches do not.
			fragmentMy.refrenshHeadPic();
		}


		// Every branch below runs only when data is non-null, and that includes the camera result
		// 101.
		if (data != null) {
			if (requestCode == 0) {
				// A missing "info" extra counts as false and also hides the badge; only true
				// leaves it as it is.
				boolean isinfo = data.getBooleanExtra("info", false);
				if(!isinfo){
					tv_notify_red.setVisibility(View.INVISIBLE);
				}
			} else if(requestCode == 101){
				if (resultCode == Activity.RESULT_OK) {
					// fragmentMy.imageUri is the uri that was stored when the camera was opened in
					// the 103 branch.
					String imagePath = FileStorage.getCameraPhotoPath(this, fragmentMy.imageUri);
					if(TextUtils.isEmpty(imagePath))return;
					File compressFile = new File(imagePath);
					if(!compressFile.exists())return;
					Map<String, File> mapFile = new HashMap<>();
					mapFile.put("image", compressFile);
					// The camera upload passes "headpic" directly with an empty file name, unlike
					// the picker and album branches.
					fragmentMy.userFileUbmit(mapFile, "headpic", "");
				}
			} else if(requestCode == 100) {
				if(resultCode == Activity.RESULT_OK) {
					// The path is resolved from the returned intent together with
					// fragmentMy.imageUri.
					String imagePath = ImageUtil7_0.getPickImagePath(MainActivity.this, data, fragmentMy.imageUri);
					if (TextUtils.isEmpty(imagePath)){ return; }
					File compressFile = new File(imagePath);
					if(!compressFile.exists())return;
					ImagePathData imageData = new ImagePathData("",imagePath,"headpic","头像");
					Map<String, File> mapFile = new HashMap<>();
					mapFile.put("image", compressFile);
					fragmentMy.userFileUbmit(mapFile, imageData.getDoctype(), imageData.getFilename());
				}
			} else if (requestCode == LOCATION && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
				// 允许定位后读取位置，并重建搜索页，使其出发地取到该位置
				MyApplication.getInstance().initLocation();
				// Detaching and then attaching the same instance destroys and recreates its view
				// without replacing the fragment.
				fragmentManager.beginTransaction().detach(fragmentSearch).attach(fragmentSearch).commit();
			} else if(requestCode == 103){
				// For request 103 any code but a refusal goes on to the camera or the album, as
				// fragmentMy.isClickCamera says.
				if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
					Toast.makeText(MainActivity.this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
				} else {
					if (fragmentMy.isClickCamera) {
						// Storing the returned uri lets result 101 find the photo path later.
						fragmentMy.imageUri = ImageUtil7_0.openCamera(MainActivity.this);
					} else {
						ImageUtil7_0.selectFromAlbum(MainActivity.this);
					}
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
