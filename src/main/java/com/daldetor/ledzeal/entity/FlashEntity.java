/*
 * Holds one lightning setting as a row of the ORMLite table "t_flash": an on/off state, a start
 * time written as "hours:minutes" and a count. getString and getEntity turn it into a dash-joined
 * text and back. getString1 makes three hex tokens for the device, using getHour and getMinute to
 * split the time and toHex to format each value.
 */
package com.daldetor.ledzeal.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 闪电
 * 
 * @Package com.daldetor.ledzeal.entity
 * @Description: 闪电 时间参数按照小时分钟，持续多少次
 */
@DatabaseTable(tableName = "t_flash")
public class FlashEntity implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 2266750658571574796L;

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private boolean state; // 打开还是关闭

	@DatabaseField
	private String time; // 开始时间

	/**
	 * Count of repeats per run. getString1 sends it as the third hex token.
	 */
	@DatabaseField
	private int count; // 一次持续次数

	public FlashEntity() {

	}

	public FlashEntity(boolean state, String time, int count) {
		this.state = state;
		this.time = time;
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @Description: 获得结合后的字符串
	 */
	public static String getString(FlashEntity flashEntity) {
		// For example, true, "21:15" and 3 give "true-21:15-3".
		StringBuilder sb = new StringBuilder();
		sb.append(flashEntity.isState()).append("-");
		sb.append(flashEntity.getTime()).append("-");
		sb.append(flashEntity.getCount());
		return sb.toString();
	}

	/**
	 * @Description: 根据字符串获得一个对象
	 */
	public static FlashEntity getEntity(String string) {
		FlashEntity flashEntity = new FlashEntity();
		// Only a 3-piece split fills the object. Otherwise the defaults stay: false, a null time
		// and 0. A count that is not a number makes parseInt throw.
		String[] strs = string.split("-");
		if (strs != null && strs.length == 3) {
			// Any text except the exact "true" leaves the state off.
			if (strs[0].equals("true")) {
				flashEntity.setState(true);
			} else {
				flashEntity.setState(false);
			}
			flashEntity.setTime(strs[1]);
			flashEntity.setCount(Integer.parseInt(strs[2]));
		}
		return flashEntity;
	}

	/**
	 * @Description: 获得小时
	 */
	public int getHour() {
		// "21:15" gives 21. A time such as "2115" gives 0, and a null time throws.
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
	 * 将int 转位16进制
	 */
	public static String toHex(int value) {
		String result = "";
		// A single hex digit gets a leading zero, so 3 gives "03 ", while 21 gives "15 ".
		if (value < 16) {
			result = "0" + Integer.toHexString(value) + " ";
		} else {
			result = Integer.toHexString(value) + " ";
		}
		return result;
	}

	public static String getString1(FlashEntity flashEntity) {
		StringBuilder sb = new StringBuilder();
		// For "21:15" with count 3 the output is "15 0f 03 ".
		if (flashEntity.isState()) {
			sb.append(toHex(flashEntity.getHour()));
			sb.append(toHex(flashEntity.getMinute()));
			sb.append(toHex(flashEntity.getCount()));
		} else {
			// When off, the same three-token width is kept with a fixed pattern.
			sb.append("ff ff 00 ");
		}

		return sb.toString();
	}

}
