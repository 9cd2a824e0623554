// Stand-in for iFlytek's speech SDK account (com.iflytek.cloud.speech.SpeechUser): a plain stand-in, login needs no server and succeeds at once.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	public void login(Context context, String userName, String password, String param, SpeechListener listener) {
		listener.onCompleted(null);
	}
}
