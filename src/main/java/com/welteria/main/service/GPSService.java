/*
 * Runs as a started service that periodically uploads the location held in Params while the user
 * is logged in. onCreate reads the interval, submits once right away and schedules a Runnable on a
 * Handler. The Runnable submits and reposts itself every interval until onDestroy removes it.
 * Server replies are not processed, because every HttpResult callback is empty.
 */
package com.welteria.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.welteria.main.application.MyApplication;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.Manager;
import com.welteria.utils.MyShared;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;

/**
 * 上传位置服务
 * 
 */
public class GPSService extends Service implements HttpResult {
	
	private static final int FUNID = 0;
	private static long SUBMIT_INTERVAL = 5 * 60 * 1000;
	
	private Handler mHandler = new Handler();
	private Runnable mRunnable;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// GPS_frequency is stored in seconds: the default "300" gives 300 * 1000 = 300000 ms, and
		// "60" gives 60000 ms.
		SUBMIT_INTERVAL = StringUtils.stringToLong(MyShared.GetString(this, "GPS_frequency", "300"), 300) * 1000;
		httpRequest = new HttpRequest(this, this);
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				boolean GPS_is_active = MyShared.GetBooleanDefault(GPSService.this, "GPS_is_active", true);
				if (GPS_is_active && Manager.isOpen(MyApplication.getInstance())) {
					locationSubmit();
				}
				// The Runnable reposts whether or not a submit happened. The loop keeps running
				// while either check fails, and uploads resume at a later tick once both checks
				// pass.
				mHandler.postDelayed(mRunnable, SUBMIT_INTERVAL);
			}
		};
		mHandler.postDelayed(mRunnable, SUBMIT_INTERVAL);
		boolean GPS_is_active = MyShared.GetBooleanDefault(GPSService.this, "GPS_is_active", true);
		if (GPS_is_active && Manager.isOpen(MyApplication.getInstance())) {
			locationSubmit();
		}
	}
	
	private HttpRequest httpRequest;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY is passed as the flags argument, and the value returned is whatever the
		// base Service implementation returns.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending callbacks are removed before the handler reference is cleared, so no queued run
		// is left to touch the nulled handler.
		mHandler.removeCallbacks(mRunnable);
		mHandler = null;
	}

	private double longitude = 0;
	private double latitude = 0;
	@Override
	public void Resule(String result, int httptype) {
		
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}

	@Override
	public void dataComplete(int httptype) {
		
	}
	
	/**
	 * Sends the location fields held in Params, not this service's own longitude and latitude, and
	 * sends nothing while islogin is false.
	 */
	private void locationSubmit(){
		boolean isLogin = MyShared.GetBooleanDefault(this, "islogin", false);
		if (isLogin) {
			Log.i("TGA", "ddddddddd" + Params.City);
			httpRequest.locationSubmit(Params.longitude, Params.latitude, Params.Province, Params.City, Params.County,  FUNID);
		}
	}
	
	/**
	 * Returns true when either coordinate differs from the stored longitude or latitude by 0.01 or
	 * more; for example, 120.00 against 120.02 gives -0.02. It returns false before parsing if
	 * either Params string is empty.
	 */
	private boolean isMove(){
		double l,t;
		if(Params.longitude.equals("") || Params.latitude.equals(""))
			return false;
		l = longitude - Double.parseDouble(Params.longitude);
		t = latitude - Double.parseDouble(Params.latitude);
		Log.d("TGA", "l = " + l + " t = "  + t + " ol =" + longitude + " ot = " + latitude);
		if(l >= 0.01 || t >= 0.01 || l <= -0.01 || t <= -0.01)
			return true;
		return false;
	}
	
}
