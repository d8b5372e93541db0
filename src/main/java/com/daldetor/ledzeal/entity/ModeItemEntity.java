/*
 * Holds one point of a channel schedule: a time written as "hours:minutes" and a brightness. It
 * has no table of its own and is stored inside the serialized channel lists of ModeEntity. getHour
 * and getMinute parse the time, and two methods build on them: getTimeDouble gives a numeric time,
 * and getString gives three hex tokens.
 */
package com.daldetor.ledzeal.entity;

import java.io.Serializable;

/**
 * 模式中每条信息 包括时间，和亮度值
 * 
 * @Package com.daldetor.ledzeal.entity
 * @Description: ModeItemEntity
 */
public class ModeItemEntity implements Serializable {

	/** serialVersionUID 序列化ID */
	private static final long serialVersionUID = -273147365560167376L;

	/**
	 * Expected as "hours:minutes". Any other shape makes getHour and getMinute return 0.
	 */
	private String time; // 时间比如, 10:30

	private int bright; // 亮度

	public ModeItemEntity() {

	}

	public ModeItemEntity(String time, int brightValue) {
		this.time = time;
		this.bright = brightValue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	/**
	 * @Description: 重写hashcode
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both fields take part, matching equals, so equal items land in the same bucket.
		result = prime * result + bright;
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		return result;
	}

	/**
	 * @Description: 重写equals
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModeItemEntity other = (ModeItemEntity) obj;
		if (bright != other.bright)
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		return true;
	}

	/**
	 * @Description: 获得小时
	 */
	public int getHour() {
		// "10:30" gives 10. "1030" and "10:30:00" both give 0. "ab:cd" throws
		// NumberFormatException.
		String[] times = time.split(":");
		if (times != null && times.length == 2) {
			return Integer.parseInt(times[0]);
		} else
			return 0;
	}

	/**
	 * @Description: 获得分钟
	 */
	public int getMinute() {
		String[] times = time.split(":");
		if (times != null && times.length == 2) {
			return Integer.parseInt(times[1]);
		} else
			return 0;
	}

	/**
	 * @Description: 获得一个时间的double类型的值
	 */
	public double getTimeDouble() {
		// Minute is appended as two digits, e.g. 10:05 gives 10.05 and 10:30 gives 10.3. A time of
		// null throws before parsing.
		return Double
				.parseDouble(new StringBuilder().append(getHour()).append(".")
						.append(getMinute() < 10 ? "0" : "").append(getMinute()).toString());
	}

	/**
	 * @Description: 获得一条信息得字节数组拼接成的字符串
	 */
	public static String getString(ModeItemEntity modeItem) {
		// For example, ("6:45", 255) gives "06 2d ff ", which ModeEntity.getString joins per
		// channel.
		return toHex(modeItem.getHour()) + toHex(modeItem.getMinute())
				+ toHex(modeItem.getBright());
	}

	/**
	 * 将int 转位16进制
	 */
	public static String toHex(int value) {
		String result = "";
		// Adds a zero pad below 16, so 5 gives "05 " and 45 gives "2d ".
		if (value < 16) {
			result = "0" + Integer.toHexString(value) + " ";
		} else {
			result = Integer.toHexString(value) + " ";
		}
		return result;
	}

}
