/*
 * A lamp stored as a row of table t_lamp: each annotated field is one column, which ORMLite reads
 * and writes through reflection.
 */
package com.daldetor.ledzeal.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 灯
 * 
 * @Package com.daldetor.ledzeal.entity
 * @Description: 搜索到的灯，按 IP 区分
 */
@DatabaseTable(tableName = "t_lamp")
public class LampEntity implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 3188391416322704135L;

	/**
	 * The database assigns this on insert, so a new entity holds 0 until ORMLite has saved it.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String name; // 名称

	@DatabaseField
	private String ipstr; // IP 地址

	@DatabaseField
	private int port; // 端口

	@DatabaseField
	private boolean state; // 最近一次搜索是否应答

	@DatabaseField
	private String lightId; // 20 位十六进制灯 id

	@DatabaseField
	private String modename; // 当前模式名称

	/**
	 * ORMLite needs this no-argument constructor to build entities from the rows it queries.
	 */
	public LampEntity() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIpstr() {
		return ipstr;
	}

	public void setIpstr(String ipstr) {
		this.ipstr = ipstr;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getLightId() {
		return lightId;
	}

	public void setLightId(String lightId) {
		this.lightId = lightId;
	}

	public String getModename() {
		return modename;
	}

	public void setModename(String modename) {
		this.modename = modename;
	}
}
