/*
 * Returns the device model and API level as strings, for example sdkVersion "19"; the Context
 * argument is not read.
 */
package com.garmenia.fangzhoudriver.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class SysTermTools {
	/** 手机型号、sdk版本 */
	public static Map<String, String> getPhoneInfo(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
		map.put("model", Build.MODEL);
		return map;
	}
}
