package com.selranex;

import com.selranex.tts.TtsCompleteListener;

/**
 * Runs after each utterance, so lower levels may speak again and the alerting flag clears.
 */
final class PlayResetCallback implements TtsCompleteListener {

    // should invoke when playing stopped
    @Override
    public final void onComplete() {
    	// 播完之后、优先级低的声音可以播放
    	DogAlertPlayer.resetLevel();
    	DogAlertPlayer.clearAlerting();
    }
}
