/*
 * Dispatches player messages: what 1 calls the current listener's onComplete, while other values,
 * including the what 0 sent by speak, are ignored. Nothing is handled when no listener is set.
 */
package com.selranex.tts;

import android.os.Handler;
import android.os.Message;

final class TtsHandler extends Handler
{
	private TtsPlayer player;
	
	TtsHandler(TtsPlayer player)
	{
		this.player = player;
	}
	
	  @Override
	  public final void handleMessage(Message msg)
	  {
		  if (player.listener == null)
		  {
			  return;
		  }
		  
		  switch(msg.what)
		  {		  
		  case 1:		  
			  player.listener.onComplete();
			  break;
		  default:
			  break;
		  }

		  super.handleMessage(msg);
	  }
}
