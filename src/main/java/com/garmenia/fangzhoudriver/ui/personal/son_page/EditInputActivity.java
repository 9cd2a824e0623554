/*
 * Single-field editor: it shows the title and current value passed by the caller. On save it posts
 * setvcard.action with the user id, token, signed device and time, and a one-field data object. A
 * "1" result returns the saved text under EDIT_INPUT_KEY with RESULT_CODE_SUCCESS and closes. Any
 * other result shows the server message and keeps the screen open for another try.
 */
package com.garmenia.fangzhoudriver.ui.personal.son_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenia.fangzhoudriver.MyApplication;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.net.NetTools;
import com.garmenia.fangzhoudriver.ui.activity.UploadIdCardActivity;
import com.garmenia.fundation.http.HttpRestClient;
import com.garmenia.fundation.http.JsonHttpResponseHandler;
import com.garmenia.fundation.http.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改一项文字资料，保存到名片（setvcard.action） */
public class EditInputActivity extends Activity {
	private EditText et_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_input);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(UploadIdCardActivity.EDIT_INPUT_TITLE));
		et_value = (EditText) findViewById(R.id.et_value);
		// A missing current_value extra leaves the field empty.
		et_value.setText(getIntent().getStringExtra("current_value"));
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(et_value.getText().toString());
			}
		});
	}

	private void save(final String value) {
		// EDIT_INPUT_SIGN names the field: NAME_REQUEST_CODE is the card's name, IDCARD_REQUEST_CODE its cid.
		String field = getIntent().getIntExtra(UploadIdCardActivity.EDIT_INPUT_SIGN, 0)
				== UploadIdCardActivity.NAME_REQUEST_CODE ? "name" : "cid";
		RequestParams params = new RequestParams();
		Map<String, String> map_all = NetTools.getmap(this);
		// With field "name" and value "Li", the data parameter becomes {name:"Li"}, with the value
		// inserted as typed.
		params.put("data", String.format("{%s:\"%s\"}", field, value));
		// The login record is read twice, once for uid and once for token; both come back as empty
		// strings if never saved.
		params.put("uid", (String) MyApplication.getInstance().getPerferceMap().get("uid"));
		params.put("token", (String) MyApplication.getInstance().getPerferceMap().get("token"));
		params.put("device", map_all.get("device"));
		params.put("time", map_all.get("time"));
		params.put("sign", map_all.get("sign"));
		HttpRestClient.postHttpHuaShangha(this, "setvcard.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (response.getString("result").equals("1")) {
						Intent intent = new Intent();
						// value is final so this callback returns exactly the text that was sent,
						// not whatever the field holds now.
						intent.putExtra(UploadIdCardActivity.EDIT_INPUT_KEY, value);
						setResult(UploadIdCardActivity.RESULT_CODE_SUCCESS, intent);
						finish();
					} else {
						JSONObject error = response.getJSONObject("error");
						Toast.makeText(EditInputActivity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is only logged; no message is shown and the
					// screen stays open.
					e.printStackTrace();
				}
			}
		});
	}
}
