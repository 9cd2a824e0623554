// Stand-in for AMap's route screen (com.amap.navi.demo.activity.RouteActivity), a map renderer: a plain stand-in that shows the two points as text.
package com.amap.navi.demo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RouteActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("起点：" + getIntent().getDoubleExtra("latitude", 0) + ", " + getIntent().getDoubleExtra("longitude", 0)
				+ "\n终点：" + getIntent().getDoubleExtra("mudilatitude", 0) + ", " + getIntent().getDoubleExtra("mudilongitude", 0));
		setContentView(text);
	}
}
