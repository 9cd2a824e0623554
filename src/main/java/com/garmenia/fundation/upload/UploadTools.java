/*
 * Uploads one file as a multipart/form-data POST on a new thread and reports each step to the
 * listener on the main thread. initUpload comes first with the size. onUploadProcess follows after
 * every written chunk with the running total. The call ends with either onUploadDone, carrying the
 * status and the url field from the response's data object, or onUploadCancer with the file if any
 * exception occurs.
 */
package com.garmenia.fundation.upload;

import android.os.Handler;
import android.os.Looper;

import com.garmenia.fundation.http.HttpRestClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/** 文件上传到文件服务器（multipart/form-data），回调在主线程 */
public class UploadTools {
	/**
	 * One shared instance, but each upload still runs on its own new thread.
	 */
	private static final UploadTools instance = new UploadTools();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static UploadTools getInstance() {
		return instance;
	}

	public void uploadFile(final File file, final String url, final Map<String, String> param,
			final String fileType, final OnUploadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The length is cast to int, so the reported size matches the file only below
					// 2^31 bytes.
					final int size = (int) file.length();
					post(new Runnable() {
						public void run() {
							listener.initUpload(size);
						}
					});
					String boundary = UUID.randomUUID().toString();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					StringBuilder head = new StringBuilder();
					// The caller's map gains a fileType entry, which is sent as one more text
					// field. A null map ends in onUploadCancer.
					param.put("fileType", fileType);
					for (Map.Entry<String, String> e : param.entrySet()) {
						head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
								.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
					}
					// The file part comes after all text fields and uses the file's own name as
					// its filename.
					head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
							.append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int n, sent = 0;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						// done captures the running total, so each posted callback reports its own
						// value. For example, a 20000-byte file typically gives 8192, 16384 and
						// then 20000.
						final int done = sent += n;
						post(new Runnable() {
							public void run() {
								listener.onUploadProcess(done);
							}
						});
					}
					in.close();
					// The closing boundary ends with two dashes, which terminates the multipart
					// body.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					// For status 400 or above, getInputStream below throws, so such responses end
					// in onUploadCancer.
					final int code = conn.getResponseCode();
					JSONObject response = new JSONObject(HttpRestClient.read(conn.getInputStream()));
					// Only a result field equal to "1" counts as success. Any other value,
					// including a missing field, is thrown and reported as onUploadCancer.
					if (!"1".equals(response.optString("result"))) {
						throw new java.io.IOException(response.toString());
					}
					// If data or its url string is missing, a JSONException is thrown here, which
					// also leads to onUploadCancer.
					final String address = response.getJSONObject("data").getString("url");
					post(new Runnable() {
						public void run() {
							listener.onUploadDone(code, address, fileType);
						}
					});
				} catch (Exception e) {
					// Every failure, from file access to JSON parsing, reports only the file,
					// never the cause.
					post(new Runnable() {
						public void run() {
							listener.onUploadCancer(file);
						}
					});
				}
			}
		}).start();
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}
}
