package com.welteria.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welteria.main.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Starts the API server replacement once per JVM and waits for what the app does. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts stubs/server/api_server.py on a free port and points the app at it (the welteria.api setting). */
	public static synchronized void server() throws Exception {
		if (System.getProperty("welteria.api") != null)
			return;
		Process p = new ProcessBuilder("python3", "stubs/server/api_server.py", "--port", "0").redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("listening on "))
			;
		if (line == null)
			throw new IllegalStateException("API server did not start");
		String base = line.substring("listening on ".length()).trim();
		Thread reader = new Thread(() -> {
			try {
				String l;
				while ((l = out.readLine()) != null) {
					String[] w = l.trim().split(" ");
					if (w.length == 3 && w[0].equals("SMS"))
						System.setProperty("sms." + w[1], w[2]);
				}
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		System.setProperty("welteria.api", base + "/index.php/Api/index");
	}

	/** The last code the server's SMS stand-in sent to this mobile. */
	public static String sms(String mobile) {
		until(() -> System.getProperty("sms." + mobile) != null);
		return System.getProperty("sms." + mobile);
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	public static void until(BooleanSupplier condition) {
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
		return ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, R.id.tv_msg);
	}

	/** Waits until a toast with this text has been shown. */
	public static void toast(String text) {
		until(() -> shown(text));
	}
}
