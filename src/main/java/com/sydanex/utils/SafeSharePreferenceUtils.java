/*
 * Reads and writes string values in one private preferences file, running each value through
 * DESEncoder with the package name as key.
 */
package com.sydanex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences whose values are kept DES-encrypted
 */
public class SafeSharePreferenceUtils {

	private static final String NAME = "ielts_preferences";
	private static SharedPreferences preferences;
	private static String key;

	/**
	 * Must run before any other method, since both static fields stay null until this call.
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		key = context.getPackageName();
	}

	public static void saveString(String name, String value) {
		preferences.edit().putString(name, DESEncoder.encrypt(value, key)).commit();
	}

	public static String getString(String name, String defValue) {
		String value = preferences.getString(name, null);
		if (value == null) {
			return defValue;
		}
		// If decrypt yields null, the caller gets defValue, just as for a missing entry.
		value = DESEncoder.decrypt(value, key);
		return value == null ? defValue : value;
	}

	public static void clearDataByKey(Context context, String... names) {
		SharedPreferences.Editor editor = preferences.edit();
		for (String name : names) {
			editor.remove(name);
		}
		editor.commit();
	}
}
