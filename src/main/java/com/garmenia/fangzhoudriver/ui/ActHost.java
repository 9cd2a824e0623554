/*
 * Post-login home screen that, as written, only shows a single title text view built in code.
 */
package com.garmenia.fangzhoudriver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 登录后的主界面 */
public class ActHost extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("首页");
		setContentView(title);
	}
}
