/*
 * Holds the local server addresses and builds the device, time and sign values that API calls
 * send. getmap reads the Android ID, takes the current time in whole seconds and signs the two
 * with sign(). All three values must therefore be sent together from the same map.
 */
package com.garmenia.fangzhoudriver.net;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class NetTools {
	// 接口、文件服务、IM服务都在本机
	public static final String BaseUrl = "http://127.0.0.1:8686/api/";
	public static final String BaseMediaUrl = "http://127.0.0.1:8686";
	public static final String BaseImUrl = "127.0.0.1";
	private static final String SIGN_KEY = "fangzhou";

	/** 每个请求都带的 device、time、sign */
	public static Map<String, String> getmap(Context context) {
		String device = String.valueOf(Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String> map = new HashMap<String, String>();
		map.put("device", device);
		map.put("time", time);
		map.put("sign", sign(device, time));
		return map;
	}

	public static String sign(String device, String time) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					(device + time + SIGN_KEY).getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so %032x pads the result back to 32 lowercase
			// hex digits; a digest beginning with byte 0x0f gives a string starting "0f".
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			// Java requires MD5 and UTF-8 to be present, so a failure here is turned into an
			// unchecked exception instead of a checked one.
			throw new IllegalStateException(e);
		}
	}
}
