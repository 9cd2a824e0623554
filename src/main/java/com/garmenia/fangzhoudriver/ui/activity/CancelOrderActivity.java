/*
 * Confirmation screen for cancelling one order. The button posts cancelorder.action with the user
 * id from the login record, the order number from the "orderno" intent extra, and the signed
 * device and time values. On a "1" result it returns result code 2 and closes; otherwise it stays
 * open and shows the server's error message.
 */
package com.garmenia.fangzhoudriver.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmenia.fangzhoudriver.MyApplication;
import com.garmenia.fangzhoudriver.net.NetTools;
import com.garmenia.fundation.http.HttpRestClient;
import com.garmenia.fundation.http.JsonHttpResponseHandler;
import com.garmenia.fundation.http.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 取消订单，成功返回 2 */
public class CancelOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		Button confirm = new Button(this);
		confirm.setText("确认取消");
		layout.addView(confirm);
		setContentView(layout);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelorder();
			}
		});
	}

	private void cancelorder() {
		RequestParams params = new RequestParams();
		// device, time and sign must all come from this one map, because the sign is computed over
		// that exact device and time.
		Map<String, String> map_all = NetTools.getmap(this);
		params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
		params.put("orderno", getIntent().getStringExtra("orderno"));
		params.put("device", map_all.get("device"));
		params.put("time", map_all.get("time"));
		params.put("sign", map_all.get("sign"));
		HttpRestClient.postHttpHuaShangha(this, "cancelorder.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// The result is compared as the string "1"; getString also turns a numeric 1
					// into "1".
					if (response.getString("result").equals("1")) {
						setResult(2);
						finish();
					} else {
						JSONObject error = response.getJSONObject("error");
						Toast.makeText(CancelOrderActivity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed reply, or one missing result or error.msg, is only logged; the
					// screen stays open with no message.
					e.printStackTrace();
				}
			}
		});
	}
}
