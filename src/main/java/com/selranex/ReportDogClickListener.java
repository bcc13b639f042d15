/*
 * On click, reports statistics event 3 and asks for confirmation before reporting the last matched
 * camera as wrong.
 */
package com.selranex;

import android.app.AlertDialog;
import android.view.View;

import com.selranex.model.ResultDog;
import com.valrovex.stats.StatsTracker;

final class ReportDogClickListener implements View.OnClickListener {

    final HomeActivity activity;

    ReportDogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatsTracker.trackEvent(activity, "3");

        // Read when the dialog opens and handed to ReportOkListener, which receives null when no
        // camera is matched at that moment.
        ResultDog dog = DogApp.lastMatchedDog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("确定举报电子狗错误")
                .setMessage("举报后将不再为您播报此电子狗，确认举报？");
        builder.setPositiveButton("确定", new ReportOkListener(this, dog)).
                setNeutralButton("取消", new ReportCancelListener(this)).
                create();
        builder.show();
    }
}
