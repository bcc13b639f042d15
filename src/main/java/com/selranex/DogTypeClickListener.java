/*
 * Handles taps on the camera-type tiles of the add-camera list. A tap stores the chosen type code
 * and speed limit on HomeActivity and records the tile number as currentDogId. It then reports
 * statistics event 23, hides the list and opens a confirmation dialog with the tile's icon. Both
 * dialog buttons get listeners built from this object. Any other view id only hides the list and
 * reports event 9.
 */
package com.selranex;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dogdog.kuwantianchendige.R;
import com.valrovex.stats.StatsTracker;

import java.util.HashMap;
import java.util.Map;

final class DogTypeClickListener implements View.OnClickListener {

    /**
     * Not private, so other classes in the package that are handed this listener, including both
     * dialog button listeners, can reach the activity through it.
     */
    final HomeActivity activity;

    DogTypeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Set in every matching case. The default branch returns before this value is read, so it
        // is always assigned where it is used below.
        int cameraType;
        Drawable cameraPic;
        // Cases are picked by view id. Each sets cameraType from 1 to 12, an addedDogType and
        // addedDogSpeedLimit pair, and the icon shown in the dialog.
        switch (view.getId()) {
            // Flow-speed tile: cameraType 3, addedDogType 141 and no limit. LocationUpdateListener
            // draws type 141 with the flow-speed icons.
            case R.id.container_dog_flow_spd:
                cameraType = 3;
                activity.addedDogType = 141;
                activity.addedDogSpeedLimit = 0;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_flow_spd);
                break;
            // Red-light tile: cameraType 1, addedDogType 1 and limit 0.
            case R.id.container_dog_red_light:
                cameraType = 1;
                activity.addedDogType = 1;
                activity.addedDogSpeedLimit = 0;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_traffic_light);
                break;
            // The illegal tile: cameraType 2, addedDogType 21 and limit 0, shown with the generic
            // camera icon.
            case R.id.container_dog_illegal:
                cameraType = 2;
                activity.addedDogType = 21;
                activity.addedDogSpeedLimit = 0;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_camera);
                break;
            // Example: the 40 tile gives cameraType 4, addedDogType 11, addedDogSpeedLimit 40 and
            // icon_spd_40. The other limit tiles follow this pattern.
            case R.id.container_dog_limit_40:
                cameraType = 4;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 40;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_40);
                break;
            case R.id.container_dog_limit_50:
                cameraType = 5;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 50;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_50);
                break;
            case R.id.container_dog_limit_60:
                cameraType = 6;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 60;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_60);
                break;
            case R.id.container_dog_limit_70:
                cameraType = 7;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 70;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_70);
                break;
            case R.id.container_dog_limit_80:
                cameraType = 8;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 80;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_80);
                break;
            case R.id.container_dog_limit_90:
                cameraType = 9;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 90;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_90);
                break;
            case R.id.container_dog_limit_100:
                cameraType = 10;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 100;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_100);
                break;
            case R.id.container_dog_limit_110:
                cameraType = 11;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 110;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_110);
                break;
            case R.id.container_dog_limit_120:
                cameraType = 12;
                activity.addedDogType = 11;
                activity.addedDogSpeedLimit = 120;
                cameraPic = activity.getResources().getDrawable(R.drawable.icon_spd_120);
                break;
            // Covers any id not listed above. It returns before the dialog, so addedDogType,
            // addedDogSpeedLimit and currentDogId keep whatever values they held before.
            default:
                // 其它选项
                activity.dogListScreen.setVisibility(View.GONE);
                
                StatsTracker.trackEvent(activity, "9");
                return;
        }

        // Stores the tile number from 1 to 12, not addedDogType. For the 60 tile, currentDogId is
        // 6 while addedDogType is 11.
        activity.currentDogId = cameraType;
        Map<String, String> attr = new HashMap<String, String>();
        // The tile number travels as the camera attribute of event 23, so the 60 tile sends
        // camera=6.
        attr.put("camera", String.valueOf(cameraType));
        StatsTracker.trackEventWithParams(activity, "23", attr);
        
        // Hidden for every listed tile, so the confirmation dialog opens over the main screen.
        activity.dogListScreen.setVisibility(View.GONE);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        
        LayoutInflater inflater = activity.getLayoutInflater();

        View layout = inflater.inflate(R.layout.add_tips,
                activity.findViewById(R.id.dialog));
        // This image view in the inflated add_tips layout shows the icon picked in the switch.
        ImageView image = layout.findViewById(R.id.camera_type);
        image.setImageDrawable(cameraPic);

        builder.setView(layout);
        // Replaces the title set a few lines earlier, so only this title is shown.
        builder.setTitle("确认添加电子眼");
        // Both button listeners are built from this listener rather than from the activity.
        builder.setPositiveButton("添加", new AddDogOkListener(this));
        builder.setNegativeButton("取消", new AddDogCancelListener(this));
        builder.show();
    }
}
