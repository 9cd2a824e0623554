// Stand-in for iFlytek's speech SDK synthesis listener (com.iflytek.cloud.speech.SynthesizerListener): a plain stand-in.
package com.iflytek.cloud.speech;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);

	void onBufferProgress(int percent, int beginPos, int endPos, String info);
}
