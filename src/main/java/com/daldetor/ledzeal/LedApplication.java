/*
 * Sets up process-wide state when the app starts: a shared UDP socket, a background thread that
 * reads from it, the lamp selection map, the background drawable and the default modes. Other
 * classes reach this state through the static fields. The DAO singletons read context when their
 * classes load, so it must be set in onCreate first.
 */
package com.daldetor.ledzeal;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.service.ModeService;
import com.daldetor.ledzeal.util.ConstantValues;
import com.daldetor.ledzeal.util.NetworkUtils;
import com.daldetor.ledzeal.util.SPUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LedApplication extends Application {
	public static Context context;

	/**
	 * Stays null until onCreate opens it on ConstantValues.PORT_NUM; the watch thread logs and
	 * keeps looping while it is null.
	 */
	public static DatagramSocket comm_sock = null;
	/**
	 * The watch thread holds this lock for the whole receive call, so any other code that
	 * synchronizes on it waits until a packet arrives or the receive throws.
	 */
	public static final Object lock_mutex = new Object();
	public static int curPosition = -1;
	public static Drawable drawable;
	
	/**
	 * Maps a key to its selection flag; getSelected returns the keys whose flag is true.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	public static List<LampEntity> lampList;
	

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		comm_sock = NetworkUtils.getDatagramSocket(ConstantValues.PORT_NUM);

		startWatchThread(this);
		
		isSelected = new HashMap<Integer, Boolean>();
		// A stored image path overrides the bundled background. A null or empty path, or one whose
		// file no longer loads, falls back to R.drawable.background.
		String path = SPUtil.getString(context, ConstantValues.SP_IMAGE_PATH, null);
		if (!TextUtils.isEmpty(path)) {
			drawable = getResourceDrawable(path);
		}
		if (TextUtils.isEmpty(path) || drawable == null) {
			drawable = getResources().getDrawable(R.drawable.background);
		}
		
		ModeService.initDefaultMode();
	}
	
	/**
	 * Returns keys in HashMap iteration order, not sorted. Every value must be non-null, because
	 * each one is unboxed for the test.
	 */
	public static List<Integer> getSelected() {
		List<Integer> list = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			if (entry.getValue()) {
				list.add(entry.getKey());
			}
		}
		return list;
	}
	
	public static Drawable getResourceDrawable(String strPath) {
		return Drawable.createFromPath(strPath);
	}

	static final String TAG = "OrphekApplication";

	public static void startWatchThread(final Context context) {
		Thread thr = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						// A new 2-byte buffer is made on each pass, so a longer datagram keeps
						// only its first two bytes.
						byte[] rcvData = new byte[2];
						DatagramPacket packet = new DatagramPacket(rcvData,
								rcvData.length);
						synchronized (lock_mutex) {
							if (comm_sock != null) {
								comm_sock.receive(packet);
							} else
								Log.e(TAG, "comm_sock = " + comm_sock);
						}
						// Only a packet whose first byte is 8 and whose second is 90 or 154 is
						// acted on. Any other packet, a timeout or any other exception is dropped,
						// and the loop runs on after a 50 ms sleep.
						if ((rcvData[0] == (byte) 8 && rcvData[1] == (byte) 90)
								|| (rcvData[0] == (byte) 8 && rcvData[1] == (byte) 154)) {
							if (context != null) {
								byte[] ip_addr = packet.getAddress()
										.getAddress();
								Log.i(TAG, "ip_addr = " + ip_addr);
							}
						}
					} catch (SocketTimeoutException e) {
					} catch (Exception e) {
					}
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
			}
		});
		thr.start();
	}
}
