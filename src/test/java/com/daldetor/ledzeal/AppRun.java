/*
 * Test helpers for Robolectric that run the app through its own activities. Lamp starts an
 * external lamp process and collects each line it prints, taken as a frame written in hex.
 * loopbackWifi fakes the DHCP info so the app's broadcast search reaches those processes on 127/8.
 * Activities are built through ActivityControllers, which are kept so resume can pause and resume
 * them later. Lamps must be started before launchAndSearch so that they can answer the search.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from its launcher, as a user would, against stand-in lamps started from stubs/.
 */
public class AppRun {
	/**
	 * Both addresses lie in 127/8, which the loopback broadcast reaches. Each id is 20 hex digits,
	 * read by assertLightId as ten bytes.
	 */
	public static final String LAMP_A = "127.0.0.2", ID_A = "0102030405060708090a";
	public static final String LAMP_B = "127.0.0.3", ID_B = "a1a2a3a4a5a6a7a8a9aa";

	/** A stand-in lamp process; frames holds each line it printed after it was ready. */
	public static class Lamp implements AutoCloseable {
		final Process process;
		/**
		 * Synchronized because the reader thread adds frames while the test thread reads them.
		 */
		public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());

		public Lamp(String address, String lightId) throws IOException {
			// Runs the java launcher of the JVM running the test on the source file, passing the
			// address and the light id.
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			process = new ProcessBuilder(java, "stubs/lamp/Lamp.java", address, lightId)
					.redirectErrorStream(true).start();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Blocks until the process prints its first line, which must end in "ready" before the
			// test goes on.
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
			// A daemon thread, so a reader still blocked on the stream does not keep the JVM
			// alive.
			thread.setDaemon(true);
			thread.start();
		}

		/** The newest frame once one more than count has arrived, as bytes. */
		public int[] frameAfter(int count) {
			// frameAfter(0) waits until at least one frame has come, then returns the newest one.
			// A line "7e 7e 05" parses to {126, 126, 5}.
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
			// destroy ends the process, and try-with-resources calls it for every lamp a test
			// opened.
			process.destroy();
		}
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idles the main looper only on the main thread, so work posted there, such as toasts
			// from network threads, runs while the wait polls.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			// Polls every 20 ms and returns false once the time is up or the thread is
			// interrupted.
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

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
		// Uses the manifest's launcher intent, so the tests follow whichever activity is declared
		// as the launcher.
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
		// Takes the latest dialog at call time, so this must run right after launch, while the
		// search dialog is still the newest one.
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
		// getNextStartedActivity consumes the intent it returns. A null result means the click
		// started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started", intent != null);
		return start(intent);
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup takes the activity through create, start and resume.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		// Keyed by the activity instance, so resume works only for activities started through this
		// class.
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	/** The activity goes to the background and comes back, as when the screen above it closes. */
	public static void resume(Activity activity) {
		// pause then resume runs onResume again, which is where screens reapply state such as the
		// background.
		controllers.get(activity).pause().resume();
	}

	/** Picks the time in the time picker that is showing. */
	public static void pickTime(int hour, int minute) {
		// The latest dialog must be a TimePickerDialog, or the cast throws.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		// Pressing the positive button delivers onTimeSet, and idle then runs whatever it queued.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types a name into the input dialog that is showing and answers Yes. */
	public static void answerInput(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The resource an ImageView shows. */
	public static int image(Activity activity, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Asserts the bytes of a frame from index from on. */
	public static void assertBytes(int[] frame, int from, int... expected) {
		for (int i = 0; i < expected.length; i++) {
			// The message names the absolute index, from + i, so a failure points straight at the
			// byte in the frame.
			assertEquals("byte " + (from + i), expected[i], frame[from + i]);
		}
	}

	/** Asserts that the frame carries this light id after its four header bytes. */
	public static void assertLightId(int[] frame, String lightId) {
		for (int i = 0; i < 10; i++) {
			// With id "0102030405060708090a", frame[4] must be 0x01, frame[5] must be 0x02, and so
			// on up to frame[13], which must be 0x0a.
			assertEquals(Integer.parseInt(lightId.substring(i * 2, i * 2 + 2), 16), frame[4 + i]);
		}
	}

	/** The row of the lamp list that shows this address. */
	public static int rowOf(Activity search, String address) {
		ListView list = (ListView) search.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh and matched on the exact text of its R.id.ip view.
			if (address.equals(((TextView) row(search, i).findViewById(R.id.ip)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + address);
	}

	/** Opens the main menu for the lamp at this address, by tapping its row. */
	public static Activity mainMenuFor(Activity search, String address) throws Exception {
		tapRow(search, rowOf(search, address));
		return next(search);
	}

	/** Row position of the lamp list, as the list shows it. */
	public static View row(Activity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.list);
		// Passing a null convertView builds a new row view each time. Listeners set on it still
		// reach the adapter and the activity.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks the view that shows this text. */
	public static void clickText(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		assertTrue("nothing shows " + text, view != null);
		view.performClick();
	}

	static View findText(View view, String text) {
		// Searches depth first in child order and returns the first view whose text is exactly
		// equal.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a row of a list. */
	public static void tapRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Passes the position as the id as well, then runs the list's OnItemClickListener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
