/*
 * Keeps a static reference to the running application and, at start, sets up image loading and
 * then location. initLocation registers one listener with whichever of the network and GPS
 * providers the device has. Every fix goes through setLocation: first each provider's last known
 * fix, then each update. setLocation writes the coordinates into the static Params fields and,
 * when a geocoder is present, also province, city and county. Until a fix arrives those fields
 * keep whatever they held before.
 */
package com.welteria.main.application;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.welteria.main.provider.PermissionsChecker;
import com.welteria.utils.ImageLoaderConfig;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

	private static MyApplication instance;
	private Geocoder geocoder;

	/**
	 * Returns the instance stored in onCreate; before onCreate has run it is null.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so getInstance already works inside the two init calls that follow.
		instance = this;
		ImageLoaderConfig.initImageLoader(this);
		initLocation();
	}

	/** 用系统定位填写 Params 的经纬度和省市县；启动时及允许定位权限后调用 */
	public void initLocation() {
		// Returns only when both fine and coarse location are missing; holding either one is
		// enough to continue.
		if (PermissionsChecker.lacksPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
				&& PermissionsChecker.lacksPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION))
			return;
		// 省市县与地区列表一样用中文
		geocoder = new Geocoder(this, Locale.CHINA);
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				setLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		List<String> providers = lm.getAllProviders();
		// Network is tried before GPS, so when both have a last known fix the GPS one is written
		// last and wins. Updates are requested every 60 000 ms with no minimum distance and are
		// delivered on the main looper.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (providers.contains(provider)) {
				setLocation(lm.getLastKnownLocation(provider));
				lm.requestLocationUpdates(provider, 60 * 1000, 0, listener, Looper.getMainLooper());
			}
		}
	}

	/**
	 * A null fix, which getLastKnownLocation gives when a provider has none, changes nothing.
	 * Coordinates are written before the geocoder check, so they are kept even when no address
	 * lookup is possible. Only the first address is used, and a lookup that fails or finds nothing
	 * leaves province, city and county as they were.
	 */
	private void setLocation(Location location) {
		if (location == null)
			return;
		Params.latitude = String.valueOf(location.getLatitude());
		Params.longitude = String.valueOf(location.getLongitude());
		if (!Geocoder.isPresent())
			return;
		try {
			List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Params.Province = StringUtils.getString(list.get(0).getAdminArea());
				Params.City = StringUtils.getString(list.get(0).getLocality());
				Params.County = StringUtils.getString(list.get(0).getSubLocality());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
