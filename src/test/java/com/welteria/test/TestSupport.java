/*
 * Shared helpers for the tests: a Python API server started once per JVM, fresh registered and
 * logged-in accounts, WeChat installed on the fake device, and waits for asynchronous results. The
 * server's output is read on a daemon thread, and each "TAG key value" line becomes system
 * properties. That lets tests count what the server saw, for example LOCATION lines or SMS codes.
 * Waiting is done by idling the main looper in a polling loop, because HTTP requests finish on
 * real threads.
 */
package com.welteria.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.login.LoginActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Starts the API server replacement once per JVM and waits for what the app does. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts stubs/server/api_server.py on a free port and points the app at it (the welteria.api setting). */
	public static synchronized void server() throws Exception {
		sound();
		if (System.getProperty("welteria.api") != null)
			return;
		// Port 0 lets the server choose a free port and announce it in its "listening on " line.
		// Its stderr is merged into the same stream.
		Process p = new ProcessBuilder("python3", "stubs/server/api_server.py", "--port", "0").redirectErrorStream(true).start();
		// Kills the server process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		String line;
		// Skips output until the announcement. If the stream ends first, the server failed to
		// start.
		while ((line = out.readLine()) != null && !line.startsWith("listening on "))
			;
		if (line == null)
			throw new IllegalStateException("API server did not start");
		String base = line.substring("listening on ".length()).trim();
		// Keeps reading the server's output after startup. For example, "LOCATION a13900000001
		// 114.25 30.5" splits into at most three parts and sets LOCATION.a13900000001 to "114.25
		// 30.5". It also raises LOCATION.a13900000001.n by one. Only this thread writes the
		// counts.
		Thread reader = new Thread(() -> {
			try {
				String l;
				while ((l = out.readLine()) != null) {
					// "TAG key value": the last value and the count of lines per tag and key
					String[] w = l.trim().split(" ", 3);
					if (w.length == 3 && w[0].matches("[A-Z]+")) {
						System.setProperty(w[0] + "." + w[1], w[2]);
						System.setProperty(w[0] + "." + w[1] + ".n", String.valueOf(lines(w[0], w[1]) + 1));
					}
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so the reader does not keep the JVM alive after the tests end.
		reader.setDaemon(true);
		reader.start();
		// Set last, once the reader is running, so any caller that sees the property also gets its
		// lines counted.
		System.setProperty("welteria.api", base + "/index.php/Api/index");
	}

	/** The next code, not read before, that the server's SMS stand-in sent to this mobile. */
	public static String sms(String mobile) {
		// The number of SMS lines already used for this mobile is kept in its own property. The
		// method waits for a line beyond that and returns only the latest code.
		int read = Integer.parseInt(System.getProperty("SMS." + mobile + ".read", "0"));
		until(() -> lines("SMS", mobile) > read);
		System.setProperty("SMS." + mobile + ".read", String.valueOf(lines("SMS", mobile)));
		return System.getProperty("SMS." + mobile);
	}

	/** How many lines "TAG key ..." the server has printed, e.g. lines("LOCATION", userid). */
	public static int lines(String tag, String key) {
		return Integer.parseInt(System.getProperty(tag + "." + key + ".n", "0"));
	}

	/** The host's media player knows the app's new-data sound (Robolectric plays only what it is told of). */
	public static void sound() {
		// Registers the new-data sound with a 300 ms duration and no preparation delay, so
		// playback in the app works under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.welteria.main/" + R.raw.newdatatoast),
				new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Installs WeChat on the device as the WeChat SDK checks for it: its signature and its SDK version. */
	public static void weChat() throws Exception {
		// The SDK compares the installed package against its own private signature field, so that
		// field is read by reflection and copied in.
		Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		cert.setAccessible(true);
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.signatures = new Signature[] { new Signature((String) cert.get(null)) };
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		wx.applicationInfo.metaData = new Bundle();
		// The SDK also reads the open-SDK version and the pay entry class from the package
		// meta-data.
		wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
		wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	/** A mobile number no test has used in this JVM. */
	public static String newMobile() {
		// Takes microseconds modulo 100000000, pads them to eight digits and prefixes "139". For
		// example, nanoTime 123456789012345 gives 13956789012.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/**
	 * Registers a new account (code from the server's SMS line) through the app's own HttpRequest,
	 * then logs it in through LoginActivity, and returns its mobile. The password is "pass123".
	 */
	public static String login() throws Exception {
		server();
		String mobile = newMobile();
		Calls calls = new Calls();
		Context app = RuntimeEnvironment.getApplication();
		// The code request uses type 0 and registration uses type 1, so only 1 in calls.ok marks a
		// finished registration. sms blocks until the server has printed the code.
		new HttpRequest(app, calls).mobileCodeSend(mobile, 0);
		new HttpRequest(app, calls).userReg("a" + mobile, mobile, sms(mobile), "pass123", "", "", "", "", "", 1);
		until(() -> calls.ok.contains(1));
		// Logs in with the mobile as the user name, not the "a"-prefixed registered name.
		login(mobile, "pass123");
		return mobile;
	}

	/** Logs in through LoginActivity's own form and waits until it has stored the session. */
	public static void login(String user, String pass) {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = c.get();
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(pass);
		login.findViewById(R.id.btn_login).performClick();
		// LoginActivity finishes once the login succeeds. The controller is then taken through the
		// rest of its lifecycle so no screen is left open.
		until(login::isFinishing);
		c.pause().stop().destroy();
	}

	/** Records what the server answered to requests made straight through HttpRequest. */
	public static class Calls implements HttpResult {
		/**
		 * Concurrent collections, because the test thread reads them inside until while requests
		 * are still reporting.
		 */
		public final List<Integer> ok = new CopyOnWriteArrayList<>();
		public final Map<Integer, String> results = new ConcurrentHashMap<>();

		@Override
		public void Resule(String data, int type) {
			results.put(type, data);
		}

		@Override
		public void dataSuccess(int type) {
			ok.add(type);
		}

		@Override
		public void dataError(int type) {
		}

		@Override
		public void dataComplete(int type) {
		}
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	public static void until(BooleanSupplier condition) {
		// Gives up after 20 seconds. Each round first runs whatever the request threads have
		// posted to the main looper, then tests the condition, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether a toast with this text was shown, plain or with ToastUtil's own view. */
	public static boolean shown(String text) {
		// Plain toasts match by their text. Custom ones match by the text in their R.id.tv_msg
		// view.
		if (ShadowToast.showedToast(text))
			return true;
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.tv_msg);
			if (tv != null && text.equals(tv.getText().toString()))
				return true;
		}
		return false;
	}

	/** Waits until a toast with this text has been shown. */
	public static void toast(String text) {
		until(() -> shown(text));
	}
}
