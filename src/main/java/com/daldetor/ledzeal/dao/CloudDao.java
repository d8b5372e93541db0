/*
 * Wraps the ORMLite DAO for CloudEntity rows in one shared instance built when the class loads.
 * SQL errors are printed and become null, 0 or no-op results instead of being thrown.
 */
package com.daldetor.ledzeal.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.entity.CloudEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CloudDao extends BaseDao {
	public static CloudDao instance = new CloudDao();
	public Dao<CloudEntity, Integer> dao = null;

	public CloudDao() {
		dao = getHelper(LedApplication.context).getCloudDao();
	}

	public static CloudDao getInstance() {
		return instance;
	}

	/**
	 * Rows come back in descending id order. If the query fails, the result is null rather than an
	 * empty list.
	 */
	public List<CloudEntity> queryAll() {

		List<CloudEntity> list = null;
		try {
			list = new ArrayList<CloudEntity>();
			list.addAll(dao.queryBuilder().orderBy("id", false).query());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Returns null when no row has this id or the query fails.
	 */
	public CloudEntity getById(String id) {
		QueryBuilder<CloudEntity, Integer> queryBuilder = dao
				.queryBuilder();
		CloudEntity condition = null;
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
	 * ORMLite inserts when the entity's id is unset or not yet stored, and updates that row
	 * otherwise.
	 */
	public void saveOrUpdateEntity(CloudEntity cloudEntity) {
		try {
			dao.createOrUpdate(cloudEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
