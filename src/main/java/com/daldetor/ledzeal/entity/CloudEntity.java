/*
 * Holds one cloud setting as a row of the ORMLite table "t_cloud": an on/off state, a start time
 * written as "hours:minutes", a duration and a brightness level. getString and getCloudEntity turn
 * the setting into a dash-joined text and back again. getString1 builds the device form: getHour
 * and getMinute split the time, and toHex turns each value into a two-digit hex token followed by
 * a space.
 */
package com.daldetor.ledzeal.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 多云
 * 
 * @Package com.daldetor.ledzeal.entity
 * @Description: 多云信息
 */
@DatabaseTable(tableName = "t_cloud")
public class CloudEntity implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -4637087279738562451L;

	/**
	 * ORMLite assigns the key when the row is created, so the value stays 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private boolean state; // 打开还是关闭

	@DatabaseField
	private String time; // 开始时间

	@DatabaseField
	private int last; // 持续时间

	@DatabaseField
	private int level; // 亮度

	/**
	 * ORMLite needs a no-argument constructor to build rows, and getCloudEntity starts from one
	 * too.
	 */
	public CloudEntity() {

	}

	public CloudEntity(boolean state, String time, int last, int level) {
		this.state = state;
		this.time = time;
		this.last = last;
		this.level = level;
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

	public int getLast() {
		return last;
	}

	public void setLast(int last) {
		this.last = last;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @Description: 获得结合后的字符串
	 */
	public static String getString(CloudEntity cloudEntity) {
		// For example, state true, time "10:30", last 20 and level 80 give "true-10:30-20-80".
		// Parsing this back only works when the time holds no dash.
		StringBuilder sb = new StringBuilder();
		sb.append(cloudEntity.isState()).append("-");
		sb.append(cloudEntity.getTime()).append("-");
		sb.append(cloudEntity.getLast()).append("-");
		sb.append(cloudEntity.getLevel());
		return sb.toString();
	}

	/**
	 * @Description: 根据字符串获得一个对象
	 */
	public static CloudEntity getCloudEntity(String string) {
		CloudEntity cloudEntity = new CloudEntity();
		// Any piece count other than 4 returns the default object: state false, time null, last 0
		// and level 0. A piece that is not a number makes parseInt throw.
		String[] strs = string.split("-");
		if (strs != null && strs.length == 4) {
			if (strs[0].equals("true")) {
				cloudEntity.setState(true);
			} else {
				cloudEntity.setState(false);
			}
			cloudEntity.setTime(strs[1]);
			cloudEntity.setLast(Integer.parseInt(strs[2]));
			cloudEntity.setLevel(Integer.parseInt(strs[3]));
		}
		return cloudEntity;
	}

	/**
	 * @Description: 获得小时
	 */
	public int getHour() {
		// "7:05" gives 7, and a time without exactly one colon gives 0. A null time throws.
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
		// Pads small values to two characters, so 10 gives "0a " and 200 gives "c8 ".
		if (value < 16) {
			result = "0" + Integer.toHexString(value) + " ";
		} else {
			result = Integer.toHexString(value) + " ";
		}
		return result;
	}

	public static String getString1(CloudEntity cloudEntity) {
		StringBuilder sb = new StringBuilder();
		// When on, the output is hour, minute, last and level, so "10:30", 20 and 80 give "0a 1e
		// 14 50 ".
		if (cloudEntity.isState()) {
			sb.append(toHex(cloudEntity.getHour()));
			sb.append(toHex(cloudEntity.getMinute()));
			sb.append(toHex(cloudEntity.getLast()));
			sb.append(toHex(cloudEntity.getLevel()));
		} else {
			// When off, three fixed tokens take the place of hour, minute and duration, so the
			// output still has four tokens.
			sb.append("ff ff 00 ");
			sb.append(toHex(cloudEntity.getLevel()));
		}

		return sb.toString();
	}
}
