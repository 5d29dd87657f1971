/*
 * Splash screen that shows the firstimage layout full screen, then after LOAD_DISPLAY_TIME opens
 * MainActivity and finishes itself so Back does not return here. The delayed task runs on a
 * Handler owned by the activity, and onDestroy clears it.
 */
package com.welteria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.welteria.main.R;
import com.welteria.main.logistics.MainActivity;

public class StartUpAactivity extends Activity {
	/**
	 * Milliseconds passed to postDelayed, so the splash stays up for three seconds.
	 */
	private static final long LOAD_DISPLAY_TIME = 3000;// 进入程序欢迎图片显示时间
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		setContentView(R.layout.firstimage);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(StartUpAactivity.this, MainActivity.class);
				startActivity(intent);
				StartUpAactivity.this.finish();
			}
		}, LOAD_DISPLAY_TIME);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开欢迎页（如按返回键）后不再打开主界面
		handler.removeCallbacksAndMessages(null);
	}
}
