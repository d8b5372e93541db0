/*
 * Stand-in lamp: a plain replacement for a Wi-Fi LED lamp (a device), so the app can be run and
 * tested on this machine. Run: java stubs/lamp/Lamp.java ADDRESS LIGHT_ID
 * (ADDRESS a loopback address such as 127.0.0.2, LIGHT_ID 20 hex digits).
 * It answers each search broadcast on 127.255.255.255:50000 from ADDRESS:50000 with its 29-byte
 * reply, and prints every frame the app sends to ADDRESS as hex, one line each.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class Lamp {
	static final int PORT = 50000;

	public static void main(String[] args) throws Exception {
		byte[] reply = new byte[29];
		reply[0] = 0x7e;
		reply[1] = 0x7e;
		reply[2] = 0x01;
		reply[3] = 29;
		for (int i = 0; i < 10; i++) {
			reply[4 + i] = (byte) Integer.parseInt(args[1].substring(i * 2, i * 2 + 2), 16);
		}
		DatagramSocket own = bind(new InetSocketAddress(args[0], PORT));
		DatagramSocket search = bind(new InetSocketAddress("127.255.255.255", PORT));

		Thread answer = new Thread(() -> {
			byte[] buf = new byte[512];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				try {
					search.receive(packet);
					if (packet.getLength() >= 3 && buf[0] == 0x7e && buf[1] == 0x7e && buf[2] == 0x01) {
						own.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		answer.setDaemon(true);
		answer.start();

		System.out.println("lamp " + args[0] + " " + args[1] + " ready");
		byte[] buf = new byte[512];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			own.receive(packet);
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < packet.getLength(); i++) {
				line.append(i == 0 ? "" : " ").append(String.format("%02x", buf[i]));
			}
			System.out.println(line);
		}
	}

	static DatagramSocket bind(SocketAddress address) throws Exception {
		DatagramSocket socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(address);
		return socket;
	}
}
