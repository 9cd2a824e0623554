// Stand-in for JPush's push service API (cn.jpush.android.api.JPushInterface): a plain stand-in, nothing is pushed and no registration id is made up.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/**
	 * This stub does nothing here, while JPush's own onResume records activity statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
