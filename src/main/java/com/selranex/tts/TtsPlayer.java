/*
 * Singleton around an external TTS engine, where init creates the engine once, loads its language
 * libraries from fixed paths, sets a parameter and registers a receiver for the completion
 * broadcast. speak initializes on demand, keeps the given listener and starts playback. The
 * completion broadcast then travels through TtsCompleteReceiver and TtsHandler back to that
 * listener. release resumes a waiting engine, stops and ends it and unregisters the receiver,
 * after which the next speak initializes again.
 */
package com.selranex.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.sinovoice.ejtts.LongInt;
import com.sinovoice.ejttsplayer.TTSPlayer;

public final class TtsPlayer
{
	/**
	 * Public so TtsCompleteReceiver can post to it; created in the constructor, so it belongs to
	 * the looper of the thread that first calls getInstance.
	 */
	public Handler handler;
	private static TtsPlayer instance = null;
    /**
     * Static so isSpeaking needs no instance. It is null until init has run, and isSpeaking is
     * then false.
     */
    private static TTSPlayer ttsPlayer = null;
    private LongInt ttsHandle = null;
    private Context context = null;
    private boolean initialized = false;
    private BroadcastReceiver completeReceiver;
    /**
     * Package-visible for TtsHandler; passing a null listener to speak keeps the previous one, so
     * nothing here ever clears it.
     */
    TtsCompleteListener listener = null;
    
    private TtsPlayer(Context context) 
    {
    	handler = new TtsHandler(this);    	
    	
    	completeReceiver = new TtsCompleteReceiver(this);    
    	
    	this.context = context;
	}
    
    /**
     * The context matters only on the first call, and later calls return the existing instance
     * unchanged.
     */
    public static TtsPlayer getInstance(Context context)
    {
		if (instance == null)
    	{
    		instance = new TtsPlayer(context);
    	}
    	
    	return instance;
    }
    
    public static boolean isSpeaking()
    {
    	boolean speaking = false;
    	if (ttsPlayer != null && ttsPlayer.getSynthesizer() != null)
    	{
    		int status = ttsPlayer.getSynthesizer().getStatus();
    	
    		// 3: player is speaking
    		if (status == 3)
    		{
    			speaking = true;
    		}
    	}
    	
    	return speaking;
    }
    
    public final void speak(Context context, String text, TtsCompleteListener listener, int id)
    {    	
    	init(context);    
    	
    	if (listener != null)
    	{
    		this.listener = listener;
    	}
    	
    	try
    	{
    	    Message msg = new Message();
    		msg.what = 0;
    		msg.arg1 = 0;
    		msg.obj = null;
    		handler.sendMessage(msg);
    		
    		ttsPlayer.play(0, text, null, ttsHandle.nValue, id);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    public final void stop()
    {
    	// Does nothing before init or after release.
    	if (initialized)
    	{
    		ttsPlayer.stop(1, ttsHandle.nValue);
    	}
    }
    
    public final void init(Context context)
    {
    	if (!initialized)
    	{
    		// Replaces the context from getInstance; release unregisters the receiver from this
    		// same context, so the two must match.
    		this.context = context;
    		ttsPlayer = new TTSPlayer(context);
    		
    		ttsHandle = new LongInt();
    		
    		String sCNLibPath = "/data/data/com.example.radarapp/lib/libCNPackage.so";
    		String sENLibPath = "/data/data/com.example.radarapp/lib/libENPackage.so";
    		String sDMLibPath = "/data/data/com.example.radarapp/lib/libDMPackage.so";
    		
    		ttsPlayer.init(sCNLibPath, sENLibPath, sDMLibPath, ttsHandle);
    		// 设置合成的音调，音量等，具体请参照api文档
    		final int nVolume = 3;
    		ttsPlayer.setParam(18, nVolume,
    				ttsHandle.nValue);
    		
    		IntentFilter intentFilter = new IntentFilter("com.sinovoice.action.OnTTSCompleteBroadcast");    		
    		this.context.registerReceiver(completeReceiver, intentFilter);
    		
    		initialized = true;   		
    	}    	
    }
    
    public final void release()
    {
    	if (initialized)
    	{
    		// 4: player is waiting
    		if (ttsPlayer.getSynthesizer().getStatus() == 4)
    		{    		
    			ttsPlayer.resume(ttsHandle.nValue);
    		}
    		
    		ttsPlayer.stop(1, ttsHandle.nValue);
    		ttsPlayer.end(ttsHandle.nValue);
    		
    		context.unregisterReceiver(completeReceiver);
    		
    		initialized = false;    		
    	}    	
    }
}
