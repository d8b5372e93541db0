/*
 * Opens the UDP socket that the app shares and works out the broadcast address of the current
 * Wi-Fi network from its DHCP info.
 */
package com.daldetor.ledzeal.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class NetworkUtils {
	/**
	 * Receive timeout of the shared socket in ms. The watch thread receives while holding
	 * lock_mutex, so this is the longest a sender waits for the lock.
	 */
	private static final int RECEIVE_TIMEOUT = 1000;

	/**
	 * A UDP socket bound to port on every address, with address reuse (lamps on the same machine
	 * share the port), broadcast on and a receive timeout. Returns null when it cannot open.
	 */
	public static DatagramSocket getDatagramSocket(int port) {
		try {
			// The socket is created unbound so that address reuse can be set first. Reuse must be
			// set before bind to have any effect.
			DatagramSocket socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			socket.setSoTimeout(RECEIVE_TIMEOUT);
			socket.bind(new InetSocketAddress(port));
			return socket;
		} catch (IOException e) {
			// The caller receives null and must check for it before using the socket.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The Wi-Fi network's broadcast address, from the DHCP info. Throws when there is none.
	 */
	public static InetAddress getBroadcastAddress(Context context) throws IOException {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		// With ip 0x0100007f and netmask 0x000000ff, ip & netmask is 0x7f and ~netmask is
		// 0xffffff00, which gives 0xffffff7f.
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		// DhcpInfo holds the first octet in the lowest byte.
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++) {
			// 0xffffff7f becomes the bytes 7f ff ff ff, that is 127.255.255.255.
			quads[k] = (byte) (broadcast >> (k * 8));
		}
		return InetAddress.getByAddress(quads);
	}
}
