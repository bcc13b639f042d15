/*
 * Callback that TtsHandler runs on its handler thread when a speech completion message arrives.
 */
package com.selranex.tts;

public interface TtsCompleteListener
{
	void onComplete();
}
