/*
 * Application subclass that publishes itself through a static accessor and sets up the universal
 * image loader once with its default configuration. It also builds shared display options that
 * cache bitmaps in memory, and reads back the saved login record. Other classes use getInstance()
 * as their Context, so they only work after onCreate has run.
 */
package com.garmenia.fangzhoudriver;

import android.app.Application;

import com.garmenia.fangzhoudriver.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
	private static MyApplication instance;
	public static ImageLoader imageloader;
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so static getters used later in startup can find the
		// Application.
		instance = this;
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/** 登录信息：uname、upwd、uid、token */
	public Map<String, Object> getPerferceMap() {
		// Each call reopens LoginPref; a key that was never written comes back as an empty string,
		// never null.
		PreferenceUtils preferences = PreferenceUtils.getInstance(this, "LoginPref");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uname", preferences.getString("Login_uname", ""));
		map.put("upwd", preferences.getString("Login_upwd", ""));
		map.put("uid", preferences.getString("uid", ""));
		map.put("token", preferences.getString("token", ""));
		return map;
	}
}
