/*
 * Opens the SQLite database through ORMLite, creates the lamp, cloud and mode tables on first
 * open, and hands out one DAO per entity. On a version change it drops all three tables and
 * recreates them, so stored rows are lost.
 */
package com.daldetor.ledzeal.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.daldetor.ledzeal.entity.CloudEntity;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.entity.ModeEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DAO_MODE = "modeDao";
	private static final String DAO_CLOUD = "cloudDao";
	private static final String DAO_LAMP = "lampDao";
	private static final String DATABASE_NAME = "orphek.db";
	/**
	 * Raising this number makes onUpgrade run on the next open, and that wipes every table.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Preloaded with a null value under each key. Nothing in this class stores a DAO in it, so
	 * each getter falls through to getDao.
	 */
	Map<String, Dao> daoMaps = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		initDaoMaps();
	}

	private <T> void initDaoMaps() {
		daoMaps = new HashMap<String, Dao>();
		daoMaps.put(DAO_LAMP, null);
		daoMaps.put(DAO_CLOUD, null);
		daoMaps.put(DAO_MODE, null);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		// A failure partway through is only printed, so the tables created before it stay and the
		// rest are missing.
		try {
			TableUtils.createTable(connectionSource, LampEntity.class);
			TableUtils.createTable(connectionSource, CloudEntity.class);
			TableUtils.createTable(connectionSource, ModeEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a table that is already missing does not stop the
			// rest of the drops or the recreate.
			TableUtils.dropTable(connectionSource, LampEntity.class, true);
			TableUtils.dropTable(connectionSource, CloudEntity.class, true);
			TableUtils.dropTable(connectionSource, ModeEntity.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
		daoMaps.clear();
	}

	/**
	 * Returns null if getDao throws; the lamp and mode getters follow the same pattern.
	 */
	public Dao<LampEntity, Integer> getLampDao() {
		Dao<LampEntity, Integer> result = daoMaps.get(DAO_LAMP);
		if (result == null) {
			try {
				result = getDao(LampEntity.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public Dao<CloudEntity, Integer> getCloudDao() {
		Dao<CloudEntity, Integer> result = daoMaps.get(DAO_CLOUD);
		if (result == null) {
			try {
				result = getDao(CloudEntity.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public Dao<ModeEntity, Integer> getModeDao() {
		Dao<ModeEntity, Integer> result = daoMaps.get(DAO_MODE);
		if (result == null) {
			try {
				result = getDao(ModeEntity.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
