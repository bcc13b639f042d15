/*
 * Pauses DogAlertPlayer while the phone is ringing or a call is off hook, and resumes it once the
 * call state is idle again. Each state is logged by a readable name under the tag phonelistener.
 */
package com.selranex;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener {

    private HomeActivity activity;

    CallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // Any state code that none of the three cases matches stays logged as N/A and leaves
        // playback as it was.
        String stateStr = "N/A";
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                stateStr = "Idle";
                DogAlertPlayer.resume();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                stateStr = "Ringing";
                DogAlertPlayer.pause(DogApp.appContext);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                stateStr = "Off Hook";
                DogAlertPlayer.pause(DogApp.appContext);
                break;
        }
        Log.i("phonelistener", stateStr);
    }
}
