/*
 * Lazily created singleton that writes string values into the share_data preferences file.
 */
package com.garmenia.fangzhoudriver.sqlite;

import com.garmenia.fangzhoudriver.MyApplication;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;

/** 应用自己的 SharedPreferences 文件 share_data */
public class SharePreferenceManager {
	private static SharePreferenceManager instence;

	public static synchronized SharePreferenceManager getInstence() {
		if (instence == null) {
			instence = new SharePreferenceManager();
		}
		return instence;
	}

	public void saveStringValue(String key, String value) {
		// Each save reopens the file through PreferenceUtils, whose put commits synchronously, so
		// the value is on disk when this returns.
		PreferenceUtils.getInstance(MyApplication.getInstance(), "share_data").put(key, value);
	}
}
