/*
 * Runs HTTP requests on a shared cached thread pool and hands each outcome back to the main
 * thread. Both entry points build the URL from NetTools.BaseUrl plus the action: one posts the
 * parameters as a form body, and the other appends them as a query string. request reads the body
 * with read, then posts exactly one sendResponse call to the handler.
 */
package com.garmenia.fundation.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmenia.fangzhoudriver.net.NetTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRestClient {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void postHttpHuaShangha(Context context, String action,
			RequestParams params, JsonHttpResponseHandler handler) {
		request(NetTools.BaseUrl + action, params.toString(), handler);
	}

	public static void getHttpShortCard(Context context, String action,
			RequestParams params, JsonHttpResponseHandler handler) {
		// With empty params the URL ends in a bare question mark.
		request(NetTools.BaseUrl + action + "?" + params, null, handler);
	}

	private static void request(final String url, final String form,
			final JsonHttpResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = "";
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// A null form means no body is written, so the request stays GET. Enabling
					// output below makes it a POST.
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					// Error statuses are read from the error stream, because getInputStream throws
					// for codes of 400 or more. A null error stream gives an empty body through
					// read.
					body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
					// Any status other than 200, including other 2xx codes, becomes a failure, but
					// its body is still passed on.
					if (code != HttpURLConnection.HTTP_OK) {
						error = new IOException("HTTP " + code);
					}
				} catch (IOException e) {
					error = e;
				}
				final Throwable fError = error;
				final String fBody = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.sendResponse(fError, fBody);
					}
				});
			}
		});
	}

	public static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
