/*
 * Login form that saves the typed user name and password into LoginPref under the keys that
 * MyApplication.getPerferceMap reads, then starts SplashActivity and closes itself.
 */
package com.garmenia.fangzhoudriver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;

/** 登录：记住账号密码，交给 SplashActivity 去登录 */
public class ActLogin extends Activity {
	private EditText et_uname;
	private EditText et_upwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		et_uname = (EditText) findViewById(R.id.et_uname);
		et_upwd = (EditText) findViewById(R.id.et_upwd);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtils preferences = PreferenceUtils.getInstance(ActLogin.this, "LoginPref");
				// Nothing is checked here; empty fields are saved as empty strings.
				preferences.put("Login_uname", et_uname.getText().toString());
				preferences.put("Login_upwd", et_upwd.getText().toString());
				Intent intent = new Intent(ActLogin.this, SplashActivity.class);
				intent.putExtra("islogin", false);
				startActivity(intent);
				// Finishing removes the form from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		});
	}
}
