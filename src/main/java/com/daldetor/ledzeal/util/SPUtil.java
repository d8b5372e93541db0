/*
 * Reads and writes strings and booleans in one private SharedPreferences file named "config".
 */
package com.daldetor.ledzeal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtil {
	private static final String NAME = "config";

	private static SharedPreferences getSP(Context context) {
		// MODE_PRIVATE keeps the file readable by this app only.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSP(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously, so a read that follows at once sees the new value. Its
		// boolean result is ignored.
		getSP(context).edit().putString(key, value).commit();
	}

	/**
	 * False when the key was never set.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getSP(context).getBoolean(key, false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getSP(context).edit().putBoolean(key, value).commit();
	}
}
