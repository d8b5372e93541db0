/*
 * Keeps the table of discovered lamps. Each reply packet is matched to a row by sender IP, and
 * either a new row is created or the stored row's port and state are refreshed. Lamps can also be
 * listed, counted, looked up by id, IP or mode name, and all marked off.
 */
package com.daldetor.ledzeal.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.entity.LampEntity;

import java.net.DatagramPacket;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LampDao extends BaseDao {
	public static LampDao instance = new LampDao();
	public Dao<LampEntity, Integer> dao = null;

	public LampDao() {
		dao = getHelper(LedApplication.context).getLampDao();
	}

	public static LampDao getInstance() {
		return instance;
	}

	/**
	 * Returns newest ids first. A failed query gives null, not an empty list.
	 */
	public List<LampEntity> queryAll() {

		List<LampEntity> list = null;
		try {
			list = new ArrayList<LampEntity>();
			list.addAll(dao.queryBuilder().orderBy("id", false).query());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public LampEntity getById(String id) {
		QueryBuilder<LampEntity, Integer> queryBuilder = dao
				.queryBuilder();
		LampEntity condition = null;
		try {
			condition = queryBuilder.where().eq("id", id)
					.queryForFirst();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return condition;
	}

	public long getCount() {
		long count = 0;
		try {
			count = dao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Sets state to false on every stored lamp, one write per row.
	 */
	public void updateAll() {
		List<LampEntity> list = queryAll();
		for (LampEntity lampEntity : list) {
			lampEntity.setState(false);
			saveOrUpdateEntity(lampEntity);
		}
	}

	public void saveOrUpdateEntity(LampEntity lampEntity) {
		try {
			dao.createOrUpdate(lampEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty replyHex stores nothing and returns false. Otherwise it needs at least 28
	 * characters: substring(8, 28) takes the 20-character light id.
	 */
	public boolean save(StringBuilder replyHex,
			DatagramPacket reply_packet) {

		if (replyHex.length() > 0) {
			// save to DB
			String lightId = replyHex.substring(8, 28);

			String ipstr = reply_packet.getAddress().getHostAddress();

			// The match is by IP, not by light id. A reply from a known IP keeps that row's light
			// id and name, even if the reply carries a different id.
			LampEntity lamp = getByIp(ipstr);
			if (lamp == null) {
				lamp = new LampEntity();
				lamp.setLightId(lightId);
				// The count is taken before the insert, so with 3 rows stored the new lamp is
				// named Light3. If counting fails it returns 0, which gives Light0.
				lamp.setName("Light" + getCount());
				lamp.setIpstr(ipstr);
				lamp.setPort(reply_packet.getPort());
				lamp.setState(true);
			} else {
				lamp.setIpstr(reply_packet.getAddress().getHostAddress());
				lamp.setPort(reply_packet.getPort());
				lamp.setState(true);
			}
			saveOrUpdateEntity(lamp);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns the first row whose ipstr matches, or null if there is none or the query fails.
	 */
	public LampEntity getByIp(String ipstr) {
		QueryBuilder<LampEntity, Integer> queryBuilder = dao
				.queryBuilder();
		LampEntity condition = null;
		try {
			condition = queryBuilder.where().eq("ipstr", ipstr)
					.queryForFirst();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return condition;
	}

	/**
	 * Returns null if the query fails, rather than an empty list.
	 */
	public List<LampEntity> queryByModeName(String str) {
		QueryBuilder<LampEntity, Integer> queryBuilder = dao
				.queryBuilder();
		List<LampEntity> list = null;
		try {
			list = queryBuilder.where().eq("modename", str)
					.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

}
