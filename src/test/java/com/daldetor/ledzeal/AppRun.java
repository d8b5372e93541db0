package com.daldetor.ledzeal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from its launcher, as a user would, against stand-in lamps started from stubs/.
 */
public class AppRun {
	public static final String LAMP_A = "127.0.0.2", ID_A = "0102030405060708090a";
	public static final String LAMP_B = "127.0.0.3", ID_B = "a1a2a3a4a5a6a7a8a9aa";

	/** A stand-in lamp process; frames holds each line it printed after it was ready. */
	public static class Lamp implements AutoCloseable {
		final Process process;
		public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());

		public Lamp(String address, String lightId) throws IOException {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			process = new ProcessBuilder(java, "stubs/lamp/Lamp.java", address, lightId)
					.redirectErrorStream(true).start();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String ready = reader.readLine();
			assertTrue("lamp did not start: " + ready, ready != null && ready.endsWith("ready"));
			Thread thread = new Thread(() -> {
				try {
					for (String line; (line = reader.readLine()) != null;) {
						frames.add(line);
					}
				} catch (IOException e) {
				}
			});
			thread.setDaemon(true);
			thread.start();
		}

		/** The newest frame once one more than count has arrived, as bytes. */
		public int[] frameAfter(int count) {
			assertTrue("no frame reached the lamp", waitFor(() -> frames.size() > count, 5000));
			String[] hex = frames.get(frames.size() - 1).split(" ");
			int[] bytes = new int[hex.length];
			for (int i = 0; i < hex.length; i++) {
				bytes[i] = Integer.parseInt(hex[i], 16);
			}
			return bytes;
		}

		@Override
		public void close() {
			process.destroy();
		}
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Gives the Wi-Fi network 127.0.0.1/8, so the search goes to 127.255.255.255. */
	public static void loopbackWifi() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f;
		dhcp.netmask = 0x000000ff;
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	/** Starts the launcher activity. */
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Starts the launcher on the loopback Wi-Fi and waits for its search to end. */
	public static Activity launchAndSearch() throws Exception {
		loopbackWifi();
		Activity search = launch();
		awaitSearch();
		return search;
	}

	/** Waits until the search's countdown dialog has closed. */
	public static void awaitSearch() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("search did not end", waitFor(() -> !dialog.isShowing(), 8000));
	}

	/** Clicks the view and starts the activity it opened. */
	public static Activity click(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	/** Starts the activity that from asked for last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started", intent != null);
		return start(intent);
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Row position of the lamp list, as the list shows it. */
	public static View row(Activity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row of a list. */
	public static void tapRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
