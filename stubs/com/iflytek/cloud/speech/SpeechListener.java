// Stand-in for iFlytek's speech SDK login listener (com.iflytek.cloud.speech.SpeechListener): a plain stand-in.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
	void onEvent(int eventType, Bundle params);

	void onCompleted(SpeechError error);

	void onData(byte[] data);
}
