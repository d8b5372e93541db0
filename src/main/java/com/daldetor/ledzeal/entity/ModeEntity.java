/*
 * Holds one mode as a row of the ORMLite table "t_mode": a name, a type and four channel lists of
 * ModeItemEntity. getTime and getBright turn a channel list into parallel numeric arrays.
 * getString joins the items' hex tokens, which Instruction.buildCode2 reads channel by channel.
 * equals and hashCode compare only the four channel lists, so id, name and type play no part in
 * equality.
 */
package com.daldetor.ledzeal.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模式
 * 
 * @Package com.daldetor.ledzeal.entity
 * @Description: ModeEntity 包括4通道
 */
@DatabaseTable(tableName = "t_mode")
public class ModeEntity implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -5022147582056611607L;

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String name; // 模式名称

	@DatabaseField
	private String type; // 模式类型

	/**
	 * DataType.SERIALIZABLE stores the whole list in one column through Java serialization. For
	 * that reason ModeItemEntity implements Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ModeItemEntity> ch1;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ModeItemEntity> ch2;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ModeItemEntity> ch3;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ModeItemEntity> ch4;

	public ModeEntity() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<ModeItemEntity> getCh1() {
		return ch1;
	}

	public void setCh1(ArrayList<ModeItemEntity> ch1) {
		this.ch1 = ch1;
	}

	public ArrayList<ModeItemEntity> getCh2() {
		return ch2;
	}

	public void setCh2(ArrayList<ModeItemEntity> ch2) {
		this.ch2 = ch2;
	}

	public ArrayList<ModeItemEntity> getCh3() {
		return ch3;
	}

	public void setCh3(ArrayList<ModeItemEntity> ch3) {
		this.ch3 = ch3;
	}

	public ArrayList<ModeItemEntity> getCh4() {
		return ch4;
	}

	public void setCh4(ArrayList<ModeItemEntity> ch4) {
		this.ch4 = ch4;
	}

	/**
	 * @Description: 获得时间
	 */
	public double[] getTime(ArrayList<ModeItemEntity> chs) {
		// The two arrays are parallel: index i in getTime and getBright is the same item. Items
		// ("10:30", 80) and ("12:05", 100) give {10.3, 12.05} and {80, 100}. A null list throws.
		double[] time = new double[chs.size()];
		for (int i = 0; i < time.length; i++) {
			time[i] = chs.get(i).getTimeDouble();
		}
		return time;
	}

	/**
	 * @Description: 获得亮度
	 */
	public double[] getBright(ArrayList<ModeItemEntity> chs) {
		double[] bright = new double[chs.size()];
		for (int i = 0; i < bright.length; i++) {
			bright[i] = chs.get(i).getBright();
		}
		return bright;
	}

	/**
	 * @Description: 获得通道信息组合
	 */
	public static String getString(ArrayList<ModeItemEntity> chs) {
		// Each item adds three tokens, so ("10:30", 80) adds "0a 1e 50 " and an empty list gives
		// "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.size(); i++) {
			sb.append(ModeItemEntity.getString(chs.get(i)));
		}
		return sb.toString();
	}

	/**
	 * @Description: 重写hashcode方法
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so two modes that differ only in name or type are equal
		// and hash alike, for example in a HashSet.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ch1 == null) ? 0 : ch1.hashCode());
		result = prime * result + ((ch2 == null) ? 0 : ch2.hashCode());
		result = prime * result + ((ch3 == null) ? 0 : ch3.hashCode());
		result = prime * result + ((ch4 == null) ? 0 : ch4.hashCode());
		return result;
	}

	/**
	 * @Description: 重写equals方法
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModeEntity other = (ModeEntity) obj;
		// A null list equals only a null list. ArrayList.equals compares items in order using
		// ModeItemEntity.equals.
		if (ch1 == null) {
			if (other.ch1 != null)
				return false;
		} else if (!ch1.equals(other.ch1))
			return false;
		if (ch2 == null) {
			if (other.ch2 != null)
				return false;
		} else if (!ch2.equals(other.ch2))
			return false;
		if (ch3 == null) {
			if (other.ch3 != null)
				return false;
		} else if (!ch3.equals(other.ch3))
			return false;
		if (ch4 == null) {
			if (other.ch4 != null)
				return false;
		} else if (!ch4.equals(other.ch4))
			return false;
		return true;
	}

}
