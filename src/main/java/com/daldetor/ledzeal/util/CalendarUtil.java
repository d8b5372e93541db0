/*
 * Reads fields of the current local date and time, each call taking a fresh Calendar, and compares
 * times written as "HH:mm".
 */
package com.daldetor.ledzeal.util;

import java.util.Calendar;

/**
 * The fields of the current date and time, and "HH:mm" comparison.
 */
public class CalendarUtil {

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 1 to 12.
	 */
	public static int getMonth() {
		// Calendar.MONTH counts from 0, so January reads 0 before the + 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 0 to 23.
	 */
	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static int getSecond() {
		return Calendar.getInstance().get(Calendar.SECOND);
	}

	/**
	 * True when time a is strictly earlier than time b, both "HH:mm".
	 */
	public static boolean compare(String a, String b) {
		// "07:30" gives 450 and "08:00" gives 480, so compare returns true. Equal times return
		// false.
		return toMinutes(a) < toMinutes(b);
	}

	private static int toMinutes(String time) {
		String[] times = time.split(":");
		// Both parts must be numbers. A string without a colon throws
		// ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
		return Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
	}
}
