/*
 * Typed get and put helpers over one private preferences file. Writes go through apply; each read
 * saves the calling thread's StrictMode policy, allows disk reads and writes, reads, then restores
 * the saved policy. InstallService keeps its install string here under appData.
 */
package com.solberia.ccinstall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

/**
 * Modify not opening detection of StrictMode
 * Simplify use of SharedPreferences
 */

public class SharedPreferencesHandler {
	/**
	 * All helpers share this file, so reading a key with a type other than the one it was written
	 * with makes SharedPreferences throw ClassCastException.
	 */
	private static final String SP_NAME = "CX_INSTALL";

	public static void putInt(Context context, String key, int value) {
		// apply writes asynchronously, so a read right after sees the in-memory
		// value while the disk write may still be pending.
		SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		sp.putInt(key, value).apply();
	}
	public static int getInt(Context context, String key, int defaultValue) {
		// The builder starts from the saved policy, so its other settings stay and only the two
		// disk permits are added.
		StrictMode.ThreadPolicy mode = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(mode).permitDiskWrites().permitDiskReads()
				.build());
		int readState = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
		StrictMode.setThreadPolicy(mode);
		return readState;
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		sp.putLong(key, value).apply();
	}
	public static long getLong(Context context, String key, long defaultValue) {
		long readState;
		// Same save, relax, read and restore steps as getInt.
		StrictMode.ThreadPolicy mode = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(mode).permitDiskWrites().permitDiskReads()
				.build());
		readState = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
		StrictMode.setThreadPolicy(mode);
		return readState;
	}

	/**
	 * Like the other puts, apply commits to memory at once and queues the disk write.
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		sp.putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		// Same StrictMode handling as getInt.
		StrictMode.ThreadPolicy mode = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(mode).permitDiskWrites().permitDiskReads()
				.build());
		boolean readState = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
		StrictMode.setThreadPolicy(mode);
		return readState;
	}

	/**
	 * Passing a null value removes the key, so getString then returns null.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		sp.putString(key, value).apply();
	}


	/**
	 *  The default is null
	 */
	public static String getString(Context context, String key) {
		StrictMode.ThreadPolicy mode = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(mode).permitDiskWrites().permitDiskReads()
				.build());
		// A missing key and a key removed by a null put both read as null.
		String readState = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
		StrictMode.setThreadPolicy(mode);
		return readState;
	}

}
