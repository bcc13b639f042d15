package com.selranex.service;

import com.selranex.device.AppSettings;
import com.selranex.device.SystemInfo;
import com.selranex.task.ResultCache;
import com.selranex.task.SpeedCameraApi;

import java.util.Date;

final class PushTickRunnable implements Runnable {
    
    private PushTimerTask timerTask;
    
    PushTickRunnable(PushTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        MsgPushService ts = timerTask.service;
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        
        int hour = date.getHours();
        // poll only during daytime and when a network is available
        if(hour>5 && hour<22
                && SystemInfo.isNetworkAvailable()) {
            long lastTime = AppSettings.getInstance().getLastPushTime();
            ts.currentTask = SpeedCameraApi.getInstance().buildPushMsgRequest(lastTime);
            ts.currentTask.setListener(ts);
            ts.currentTask.execute(new ResultCache[0]);
        }
    }
    
}
