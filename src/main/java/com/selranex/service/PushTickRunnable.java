/*
 * Runs one poll on the service's Handler thread, only between hours 6 and 21 and with a network
 * available. It builds a push-message request from the saved last push time and executes it with
 * the service as listener.
 */
package com.selranex.service;

import com.selranex.device.AppSettings;
import com.selranex.device.SystemInfo;
import com.selranex.task.SpeedCameraApi;

import java.util.Date;

final class PushTickRunnable implements Runnable {
    
    private PushTimerTask timerTask;
    
    PushTickRunnable(PushTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        MsgPushService service = timerTask.service;
        Date date = new Date();
        
        // hour>5 && hour<22 keeps hours 6 through 21, so a tick at 05:xx or 22:xx does nothing.
        int hour = date.getHours();
        // poll only during daytime and when a network is available
        if(hour>5 && hour<22
                && SystemInfo.isNetworkAvailable()) {
            long lastTime = AppSettings.getInstance().getLastPushTime();
            service.currentTask = SpeedCameraApi.getInstance().buildPushMsgRequest(lastTime);
            service.currentTask.setListener(service);
            service.currentTask.execute();
        }
    }
    
}
