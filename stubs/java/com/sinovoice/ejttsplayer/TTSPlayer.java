/*
 * Stand-in for the speech engine, a device here. It speaks nothing: play logs the text under the
 * tag "TTSPlayer", then sends the engine's completion broadcast with the id it was given. The
 * other members keep the stand-in's own state: its handle, parameters and status.
 */
package com.sinovoice.ejttsplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseIntArray;

import com.sinovoice.ejtts.LongInt;

public class TTSPlayer {
	private static final String TAG = "TTSPlayer";
	private static final String COMPLETE_ACTION = "com.sinovoice.action.OnTTSCompleteBroadcast";
	private static final int STATUS_IDLE = 0;
	private static final int STATUS_SPEAKING = 3;
	private static final int STATUS_WAITING = 4;
	private static final int STATUS_ENDED = 5;

	private static long nextHandle = 1;

	private final Context context;
	private final Synthesizer synthesizer = new Synthesizer();
	private final SparseIntArray params = new SparseIntArray();
	private long handle = 0;

	public TTSPlayer(Context context) {
		this.context = context;
	}

	public int init(String cnLibPath, String enLibPath, String dmLibPath, LongInt handleOut) {
		handle = nextHandle++;
		handleOut.nValue = handle;
		synthesizer.status = STATUS_IDLE;
		return 0;
	}

	public int setParam(int param, int value, long engine) {
		if (engine != handle) {
			return -1;
		}
		params.put(param, value);
		return 0;
	}

	public int play(int mode, String text, String voice, long engine, int id) {
		if (engine != handle || synthesizer.status == STATUS_ENDED) {
			return -1;
		}
		synthesizer.status = STATUS_SPEAKING;
		Log.i(TAG, text);
		synthesizer.status = STATUS_IDLE;
		context.sendBroadcast(new Intent(COMPLETE_ACTION).putExtra("ttsType", id));
		return 0;
	}

	public int stop(int mode, long engine) {
		if (engine == handle && synthesizer.status != STATUS_ENDED) {
			synthesizer.status = STATUS_IDLE;
		}
		return 0;
	}

	public int resume(long engine) {
		if (engine == handle && synthesizer.status == STATUS_WAITING) {
			synthesizer.status = STATUS_SPEAKING;
		}
		return 0;
	}

	public int end(long engine) {
		if (engine == handle) {
			synthesizer.status = STATUS_ENDED;
		}
		return 0;
	}

	public Synthesizer getSynthesizer() {
		return synthesizer;
	}

	public static final class Synthesizer {
		private int status = STATUS_IDLE;

		public int getStatus() {
			return status;
		}
	}
}
