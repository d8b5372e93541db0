/*
 * Builds command texts made of space-separated two-digit hex tokens and converts them to and from
 * bytes. Each builder writes the header FH, two length or type tokens, p1 split into pairs by
 * getString, a payload, and the fixed CRC text. buliderSend parses such a text into bytes.
 * buliderBytes turns bytes back into hex with no spaces, which getString can split into pairs
 * again. The instance fields only hold arrays and values set through their accessors.
 */
package com.daldetor.ledzeal.entity;

import java.io.Serializable;

public class Instruction implements Serializable {

	/** serialVersionUID 序列id */
	private static final long serialVersionUID = -5275943447360458579L;
	/** BLE 蓝牙 FH */
	public static final String FH = "7e 7e";
	/** BLE 蓝牙 CRC */
	public static final String CRC = "00 00";

	static final String TAG = "Instruction";

	/** 发送命令字节数组 */
	private byte[] send;
	/** 接受命令字节数组 */
	private byte[] receive;

	private byte function;

	private byte[] lightID;

	public Instruction() {
		send = new byte[112];
		receive = new byte[29];
	}

	/**
	 * 通过发送的string命令转化为发送的子数组
	 */
	public static byte[] buliderSend(String orderString) {
		// Splits on single spaces, and split drops the trailing empty piece after a final space.
		// "7e 7e 04" gives {0x7e, 0x7e, 0x04}. "ff" casts to -1. A double space yields an empty
		// token and parseInt throws.
		String[] ss = orderString.split(" ");
		byte[] bb = new byte[ss.length];
		for (int i = 0; i < bb.length; i++) {
			bb[i] = (byte) Integer.parseInt(ss[i], 16);
		}
		return bb;
	}

	/**
	 * 通过读回来的字节数组转化为string命令
	 */
	public static StringBuilder buliderBytes(byte[] b) {
		StringBuilder orderString = new StringBuilder();

		for (int i = 0; i < b.length; i++) {
			// Every byte becomes exactly two characters: -1 gives "ff", 0 to 15 get a zero pad,
			// and the rest are masked to unsigned, so (byte) 0x9c gives "9c".
			if (b[i] == (byte) 0xff) {
				orderString.append("ff");
			} else if (b[i] >= 0 && b[i] < (byte) 0x10) {
				orderString.append("0").append(Integer.toHexString(b[i]));
			} else {
				orderString.append(Integer.toHexString(b[i] & 0xff));
			}

		}
		return orderString;
	}

	/**
	 * Function:加入空格
	 */
	public static String getString(String s) {
		String str = "";
		// Odd-length input returns an empty string, which drops p1 from the command. "0102" gives
		// "01 02 ".
		if (s.length() % 2 == 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < s.length() / 2; i++) {
				sb.append(s.substring(i * 2, i * 2 + 2)).append(" ");
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * @Description: 自定义p1函数，拼接成发送字符
	 */
	public static String buildcode1(String p1, String ch1, String ch2,
			String ch3, String ch4) {

		StringBuilder sb = new StringBuilder();
		// Every piece ends with a space so that buliderSend sees separate tokens. Only the final
		// CRC has none.
		sb.append(FH).append(" "); // 添加发送头
		sb.append("04 70 "); // 添加长度
		sb.append(getString(p1)); // 添加参数
		sb.append(CRC).append(" "); // 添加crc

		sb.append(ch1).append(" "); // 通道16进制时间和亮度
		// Each channel token is followed by seven fixed three-token slots and a CRC.
		sb.append("ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ");
		sb.append(CRC).append(" "); // 添加crc

		sb.append(ch2).append(" "); // 通道
		sb.append("ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ");
		sb.append(CRC).append(" "); // 添加crc

		sb.append(ch3).append(" "); // 通道
		sb.append("ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ");
		sb.append(CRC).append(" "); // 添加crc

		sb.append(ch4).append(" "); // 通道
		sb.append("ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ");
		sb.append(CRC); // 添加crc

		return sb.toString();
	}

	/**
	 * Unlike buildcode1, no CRC sits between channels, and each channel list adds three tokens per
	 * item, each ending with a space. An empty list adds nothing.
	 */
	public static String buildCode2(String p1, ModeEntity modeEntity) {
		StringBuilder sb = new StringBuilder();
		sb.append(FH).append(" "); // 添加发送头
		sb.append("04 70 "); // 添加长度
		sb.append(getString(p1)); // 添加参数
		sb.append(ModeEntity.getString(modeEntity.getCh1()));
		sb.append(ModeEntity.getString(modeEntity.getCh2()));
		sb.append(ModeEntity.getString(modeEntity.getCh3()));
		sb.append(ModeEntity.getString(modeEntity.getCh4()));
		sb.append(CRC); // 添加crc
		return sb.toString();
	}

	/**
	 * 构建多云
	 */
	public static String buildCode3(String p1, String string) {
		StringBuilder sb = new StringBuilder();
		sb.append(FH).append(" "); // 添加发送头
		sb.append("05 1c "); // 添加长度
		sb.append(getString(p1)); // 添加参数
		// The payload must end with a space, as the output of CloudEntity.getString1 does, or it
		// merges with the CRC token.
		sb.append(string);

		sb.append(CRC); // 添加crc
		return sb.toString();
	}

	/**
	 * 构建闪电
	 */
	public static String buildCode4(String p1, String string) {
		StringBuilder sb = new StringBuilder();
		sb.append(FH).append(" "); // 添加发送头
		// Differs from buildCode3 only in the first length token.
		sb.append("06 1c "); // 添加长度
		sb.append(getString(p1)); // 添加参数
		sb.append(string);

		sb.append(CRC); // 添加crc
		return sb.toString();
	}

	/** 返回发送子域信息 */
	public byte[] getSend() {
		return send;
	}

	/** 设置发送子域信息 */
	public void setSend(byte[] send) {
		this.send = send;
	}

	/** 获取读取信息 */
	public byte[] getReceive() {
		return receive;
	}

	/** 设置读取信息 */
	public void setReceive(byte[] receive) {
		this.receive = receive;
	}

	public byte getFunction() {
		return function;
	}

	public void setFunction(byte function) {
		this.function = function;
	}

	public byte[] getLightID() {
		return lightID;
	}

	public void setLightID(byte[] lightID) {
		this.lightID = lightID;
	}

}
