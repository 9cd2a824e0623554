/*
 * Waiting screen shown while submitted documents are under review; it only displays one fixed
 * message built in code and has no actions.
 */
package com.garmenia.fangzhoudriver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 资料审核中 */
public class ShenHeStateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("资料审核中，请耐心等待");
		setContentView(text);
	}
}
