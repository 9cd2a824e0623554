package com.garmenia.fangzhoudriver.ui.personal.son_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.ui.activity.UploadIdCardActivity;

/** 修改一项文字资料 */
public class EditInputActivity extends Activity {
	private EditText et_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_input);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(UploadIdCardActivity.EDIT_INPUT_TITLE));
		et_value = (EditText) findViewById(R.id.et_value);
		et_value.setText(getIntent().getStringExtra("current_value"));
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(UploadIdCardActivity.EDIT_INPUT_KEY, et_value.getText().toString());
				setResult(UploadIdCardActivity.RESULT_CODE_SUCCESS, intent);
				finish();
			}
		});
	}
}
