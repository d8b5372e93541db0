/*
 * OpenHelperManager.getHelper builds the DatabaseHelper on its first call and returns that same
 * instance on every later call, counting each call as one use.
 */
package com.daldetor.ledzeal.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Every DAO shares the one DatabaseHelper that OpenHelperManager keeps.
 */
public class BaseDao {

	public DatabaseHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}
}
