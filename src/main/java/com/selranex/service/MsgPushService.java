/*
 * Polls a server for push messages on a timer and shows each returned message as a status-bar
 * notification. onCreate schedules a PushTimerTask that fires after a delay and then repeats. Each
 * tick is posted to the service's Handler, which builds and runs an HTTP request with this service
 * as its listener. onResponse parses the JSON result into PushMsgItem objects and passes them to
 * showNotifications. showNotifications also saves the push time of the last item, which the next
 * poll sends. The Timer is created in onCreate and cancelled in onDestroy.
 */
package com.selranex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dogdog.kuwantianchendige.R;
import com.selranex.HomeActivity;
import com.selranex.device.AppSettings;
import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.model.PushMsgItem;
import com.selranex.task.HttpRequestTask;
import com.selranex.task.ResponseListener;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgPushService extends Service implements ResponseListener {
    
    /**
     * When each of these flags is true, its sound, lights or vibration default is merged into the
     * notification defaults in showNotifications.
     */
    private static boolean SOUND_ENABLED = true;
    
    private static boolean LIGHTS_ENABLED = true;

    private static boolean VIBRATE_ENABLED = true;
    
    private Timer timer = null;
    
    /**
     * 1000*60*20 is 1,200,000 ms, twenty minutes between polls; pushDelay is 300,000 ms, five
     * minutes before the first poll.
     */
    private long pushPeriod = 1000*60*20;

    private int pushDelay = 1000*60*5;
    
    /**
     * Created on the thread running onCreate, the main thread for a service, so ticks posted here
     * run there rather than on the Timer thread.
     */
    Handler handler = new Handler();
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        // The first run comes after pushDelay, then it repeats every pushPeriod on the Timer's own
        // background thread.
        timer.schedule(new PushTimerTask(this), pushDelay, pushPeriod);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any further ticks from being scheduled.
        timer.cancel();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    
    private void showNotifications(ArrayList<PushMsgItem> pushMsgList) {
        // A null or empty list shows nothing and leaves the saved last push time unchanged.
        if(pushMsgList==null || pushMsgList.isEmpty()) return;
        
        String appName = getString(R.string.app_name);
        long when = System.currentTimeMillis();
        Context cnt = getApplicationContext();
        Intent appLauncher = new Intent(this, HomeActivity.class);
        // Tapping opens HomeActivity; FLAG_UPDATE_CURRENT reuses a matching PendingIntent with new
        // extras, and FLAG_ONE_SHOT allows it to be sent once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                appLauncher, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification(R.drawable.icon, appName,when);
        
        
        // Auto-cancel removes the notification when the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        if(SOUND_ENABLED)
            noti.defaults |= Notification.DEFAULT_SOUND;
        if(VIBRATE_ENABLED)
            noti.defaults |= Notification.DEFAULT_VIBRATE;
        if(LIGHTS_ENABLED)
            noti.defaults |= Notification.DEFAULT_LIGHTS;
        for(int i=0; i<pushMsgList.size(); i++){ 
            
            // Only the last item's push time is saved, so the order the server returns decides
            // which lastPushTime the next poll sends.
            if(i==pushMsgList.size()-1)
                AppSettings.getInstance().setLastPushTime(pushMsgList.get(i).getPushTime());
                     
            noti.setLatestEventInfo(cnt, "最新全国电子狗", pushMsgList.get(i).getPushContent(), contentIntent);
            // Ids are a fixed base plus the index, so three messages use base, base+1 and base+2
            // and show separately. A later batch reusing those indices replaces them.
            manager.notify(20121221+i, noti);
        }
    }

    /**
     * Holds the request most recently started by PushTickRunnable; each tick overwrites it.
     */
    HttpRequestTask currentTask = null;
    @Override
    public final void onResponse(ApiResponse response) {
        try {
            JSONObject result = ResponseParser.extractResult(response);
            // A response with no RemoteNotifications array is ignored.
            if(result!=null && result.has("RemoteNotifications")) {
                JSONArray msgList = result.getJSONArray("RemoteNotifications");
                if(msgList!=null && msgList.length()>0) {
                    ArrayList<PushMsgItem> items = new ArrayList<PushMsgItem>();
                    for(int i=0; i<msgList.length(); i++) {
                        PushMsgItem item = new PushMsgItem();
                        // Items whose fromJson returns false are dropped, and the rest keep server
                        // order.
                        if(item.fromJson(msgList.getJSONObject(i)))
                            items.add(item);
                    }
                    showNotifications(items);
                }
            }
        } catch (JSONException e) {
            // Errors are only logged, and the next tick polls again with the same saved time.
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
}
