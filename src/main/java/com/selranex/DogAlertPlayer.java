/*
 * A static gate for voice output. alert speaks text through TtsPlayer at a priority level.
 * lastLevel blocks lower levels until PlayResetCallback resets it after an utterance, and paused
 * blocks everything. Level 10 also sets alerting, which DogLocationListener reads to hold back new
 * camera text while one is playing.
 */
package com.selranex;

import android.content.Context;
import android.media.AudioManager;

import com.selranex.device.AppSettings;
import com.selranex.tts.TtsCompleteListener;
import com.selranex.tts.TtsPlayer;

public final class DogAlertPlayer {
	/**
	 * -1 lets any level speak; it returns to -1 after each completed utterance.
	 */
	private static int lastLevel = -1;
	private static boolean paused = false;
	private static boolean volumeAdjusted = false;
	private static boolean alerting = false;
	
	private static TtsCompleteListener listener = new PlayResetCallback();
	
	public static void resume() {
		paused = false;
	}
	
	public static void pause(Context context) {
		paused = true;
		
		if (TtsPlayer.isSpeaking()) {
			TtsPlayer.getInstance(context).stop();
		}
	}
	
	public static boolean alert(Context context, String text, int level) {
		
		if (level == 0 && !AppSettings.getInstance().isVoiceTips()) {
			return false;
		}
		
		if (!volumeAdjusted) {
			AudioManager audio = (AudioManager)DogApp.appContext.getSystemService(Context.AUDIO_SERVICE);
			int maxV = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curV = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			// This runs only once per process. For example, a maximum of 15 gives a threshold of
			// 5, so a volume of 4 is raised to 7. A level 0 tip dropped by the settings check
			// above never reaches it.
			if (curV < maxV / 3) {
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxV / 2, 0);
			}
			
			volumeAdjusted = true;
		}
		
		// An equal or higher level interrupts current speech. For example, after a level 10 alert
		// starts, a level 0 tip returns false until the utterance completes.
		if (paused || level < lastLevel) {
			return false;
		}
		
		TtsPlayer ttsPlayer = TtsPlayer.getInstance(context);
		if (TtsPlayer.isSpeaking()) {
			ttsPlayer.stop();
		}
		
		// Level 10, a camera alert, marks alerting until PlayResetCallback clears it.
		if (level == 10) {
			alerting = true;
		}
		
		// 记录当前播报优先级
		lastLevel = level;

		ttsPlayer.speak(context, text, listener, level);
		
		return true;
	}
	
	public static void resetLevel() {
		lastLevel = -1;
	}

	public static boolean isAlerting() {
		return alerting;
	}

	public static void clearAlerting() {
		alerting = false;
	}
}
