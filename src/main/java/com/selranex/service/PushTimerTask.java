/*
 * The TimerTask only posts a PushTickRunnable to the service's Handler, so the poll starts on that
 * Handler's thread, not the Timer thread.
 */
package com.selranex.service;

import java.util.TimerTask;

final class PushTimerTask extends TimerTask {
    
    final MsgPushService service;
    
    PushTimerTask(MsgPushService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.handler.post(new PushTickRunnable(this));
    }

}
