// Stand-in for iFlytek's speech synthesizer (com.iflytek.cloud.speech.SpeechSynthesizer): a plain stand-in that hands the text to Android's own TextToSpeech.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;

public class SpeechSynthesizer {
	private final TextToSpeech tts;
	private SynthesizerListener listener;

	private SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				listener.onSpeakBegin();
			}

			@Override
			public void onDone(String utteranceId) {
				listener.onCompleted(null);
			}

			@Override
			public void onError(String utteranceId) {
				listener.onCompleted(new SpeechError());
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer(context);
	}

	/** iFlytek voice settings; TextToSpeech keeps its own. */
	public void setParameter(String key, String value) {
	}

	@SuppressWarnings("deprecation")
	public void startSpeaking(String text, SynthesizerListener listener) {
		this.listener = listener;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speak");
		// Android reports only the start and end of each utterance, so onSpeakProgress,
		// onBufferProgress, onSpeakPaused and onSpeakResumed never fire in this stub, whereas
		// iFlytek's synthesizer reports progress while it speaks.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
	}

	public void destroy() {
		tts.shutdown();
	}
}
