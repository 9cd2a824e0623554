/*
 * Thin wrapper over one private SharedPreferences file chosen by name. Each getInstance makes a
 * new wrapper. put commits synchronously and ignores whether the write succeeded, and getString
 * returns the given default for a missing key.
 */
package com.garmenia.fangzhoudriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	private final SharedPreferences preferences;

	private PreferenceUtils(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static PreferenceUtils getInstance(Context context, String name) {
		return new PreferenceUtils(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
