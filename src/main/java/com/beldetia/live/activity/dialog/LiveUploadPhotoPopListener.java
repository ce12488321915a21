/*
 * Click handler for a LiveUploadPhotoPop that launches the system picker through the activity held
 * by the pop's callback, then logs the click for analytics. A non-null callback must be a
 * LiveRoomActivity.UploadPhotoCallback for the cast to succeed. With no callback, only the
 * analytics call runs.
 */
package com.beldetia.live.activity.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.LiveRoomActivity;

public class LiveUploadPhotoPopListener implements View.OnClickListener {
    public final LiveUploadPhotoPop pop;

    public LiveUploadPhotoPopListener(LiveUploadPhotoPop pop) {
        this.pop = pop;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.pop.callback != null) {
            ((LiveRoomActivity.UploadPhotoCallback) this.pop.callback).activity.launchSystemPicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
