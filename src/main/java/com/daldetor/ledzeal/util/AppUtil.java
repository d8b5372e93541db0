/*
 * A singleton list of activities that are registered as they are created. exit finishes every one
 * of them and empties the list.
 */
package com.daldetor.ledzeal.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity that BaseActivity registers, so exit can finish them all.
 */
public class AppUtil {
	private static AppUtil instance;
	private List<Activity> activities = new LinkedList<Activity>();

	/**
	 * synchronized, so two threads calling it at once can't each create an instance.
	 */
	public static synchronized AppUtil getInstance() {
		if (instance == null) {
			instance = new AppUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing drops the references so finished activities aren't held.
		activities.clear();
	}
}
