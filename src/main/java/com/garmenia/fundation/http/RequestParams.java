/*
 * Collects key/value pairs in insertion order and renders them as a UTF-8 form-encoded string. The
 * same string serves as a POST body and as a query string.
 */
package com.garmenia.fundation.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Putting an existing key replaces its value but keeps its original position.
		params.put(key, value);
	}

	/** application/x-www-form-urlencoded */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				// A null value leaves the value part empty. For example, put("a", null) then
				// put("b", "x y") renders a=&b=x+y.
				if (e.getValue() != null) {
					sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
