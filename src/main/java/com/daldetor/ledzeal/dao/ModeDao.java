/*
 * Stores named light modes, each with four channel values, through a shared ORMLite DAO created
 * when the class loads. Errors are printed, not thrown.
 */
package com.daldetor.ledzeal.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.entity.ModeEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ModeDao extends BaseDao {
	static final String TAG = "ModeDao";
	public static ModeDao instance = new ModeDao();
	public Dao<ModeEntity, Integer> dao = null;

	public ModeDao() {
		dao = getHelper(LedApplication.context).getModeDao();
	}

	public static ModeDao getInstance() {
		return instance;
	}

	/**
	 * Ascending id order, which is the reverse of the lamp and cloud lists. Returns null if the
	 * query fails.
	 */
	public List<ModeEntity> queryAll() {
		List<ModeEntity> list = null;
		try {
			list = new ArrayList<ModeEntity>();
			list.addAll(dao.queryBuilder().orderBy("id", true).query());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public ModeEntity getByName(String name) {
		QueryBuilder<ModeEntity, Integer> queryBuilder = dao
				.queryBuilder();
		ModeEntity condition = null;
		try {
			condition = queryBuilder.where().eq("name", name)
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

	public void saveOrUpdateEntity(ModeEntity modeEntity) {
		try {
			dao.createOrUpdate(modeEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name serves as the key. An unknown name inserts the given entity as it is. A known name
	 * copies only ch1 to ch4 onto the stored row, so the given entity's other fields are ignored
	 * and it is not itself saved.
	 */
	public void save(ModeEntity modeEntity) {
		ModeEntity entity = getByName(modeEntity.getName());
		if (entity == null) {
			saveOrUpdateEntity(modeEntity);
		} else {
			entity.setCh1(modeEntity.getCh1());
			entity.setCh2(modeEntity.getCh2());
			entity.setCh3(modeEntity.getCh3());
			entity.setCh4(modeEntity.getCh4());
			saveOrUpdateEntity(entity);
		}
	}

	/**
	 * ORMLite deletes by the entity's id, so the entity must carry the id of a stored row.
	 * Failures are printed and ignored.
	 */
	public void delete(ModeEntity modeEntity) {
		try {
			dao.delete(modeEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
