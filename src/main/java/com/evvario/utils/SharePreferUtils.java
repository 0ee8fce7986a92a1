/*
 * Thin static wrappers over Android SharedPreferences. Each setter opens the named file in private
 * mode, writes one typed value and commits synchronously, and each getter reads one typed value
 * with a fixed default. setSharePrefs and clearSharePre always use the FINLENAME file, while
 * getSetSharePref takes a caller-given name. A set saved by setSharePrefs is therefore read back
 * only when fileName equals that constant.
 */
package com.evvario.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharePreferUtils {

	/**
	 * The only file that setSharePrefs writes and clearSharePre empties.
	 */
	static final String FINLENAME = "isRegist";

	/**
	 * The overload is chosen by the static type of value, so a literal 5 is stored as an int and
	 * 5L as a long. Reading a key back with another type's getter throws ClassCastException.
	 */
	public final static void setSharePref(Context context, String fileName, String valueName, int value) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(valueName, value);
		// commit writes to disk before returning and blocks the caller until the write finishes.
		editor.commit();
	}

	public final static void setSharePref(Context context, String fileName, String valueName, float value) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putFloat(valueName, value);
		editor.commit();
	}

	public final static void setSharePref(Context context, String fileName, String valueName, long value) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(valueName, value);
		editor.commit();
	}

	public final static void setSharePref(Context context, String fileName, String valueName, String value) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(valueName, value);
		editor.commit();
	}

	public final static void setSharePref(Context context, String fileName, String valueName, boolean value) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(valueName, value);
		editor.commit();
	}

	@SuppressLint("NewApi")
	public final static void setSharePrefs(Context context, String valueName, Set<String> value) {
		SharedPreferences sharedPref = context.getSharedPreferences(FINLENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putStringSet(valueName, value);
		editor.commit();
	}

	public final static int getIntSharePref(Context context, String fileName, String valueName) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key reads as 0, so a stored 0 cannot be told apart from an absent key.
		int value = sharedPref.getInt(valueName, 0);
		return value;
	}

	public final static long getLongSharePref(Context context, String fileName, String valueName) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		long value = sharedPref.getLong(valueName, 0);
		return value;
	}

	public final static float getFloatSharePref(Context context, String fileName, String valueName) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		float value = sharedPref.getFloat(valueName, 0);
		return value;
	}

	public final static String getStringSharePref(Context context, String fileName, String valueName) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		String value = sharedPref.getString(valueName, "");
		return value;
	}

	public final static boolean getBooleanSharePref(Context context, String fileName, String valueName) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key reads as false, the same value as a stored false.
		boolean value = sharedPref.getBoolean(valueName, false);
		return value;
	}

	@SuppressLint("NewApi")
	public final static Set<String> getSetSharePref(Context context, String fileName, String valueName) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key yields null, so callers must null-check. The SharedPreferences contract
		// says the returned set must not be modified.
		Set<String> value = sharedPref.getStringSet(valueName, null);
		return value;
	}

	/**
	 * Removes every key in the FINLENAME file. Any exception is caught and dropped, so a failure
	 * leaves no trace.
	 */
	public static void clearSharePre(Context context) {
		try {
			SharedPreferences sharedPref = context.getSharedPreferences(FINLENAME, Context.MODE_PRIVATE);
			sharedPref.edit().clear().commit();
		} catch (Exception e) {
		}
	}
}
