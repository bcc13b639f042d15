/*
 * Turns the speech engine's completion broadcast into a what 1 message on the player's handler,
 * with the ttsType extra, default 10, in arg1.
 */
package com.selranex.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class TtsCompleteReceiver extends BroadcastReceiver
{
	private TtsPlayer player;
	
	TtsCompleteReceiver(TtsPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{		
	    Message msg = new Message();
		msg.what = 1;
		msg.arg1 = intent.getIntExtra("ttsType", 10);
		msg.obj = null;
		player.handler.sendMessage(msg);
	}
}
