// Stand-in for iFlytek's speech SDK error type (com.iflytek.cloud.speech.SpeechError): a plain stand-in.
package com.iflytek.cloud.speech;

public class SpeechError {
}
