package com.component.screenrecord;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;

/** The binder that LMScreenRecordService hands to its clients: it reaches the record controller and the service. */
public class ScreenRecordBinder extends Binder {

    public final LMScreenRecordController controller;

    public ScreenRecordBinder(LMScreenRecordController controller) {
        this.controller = controller;
    }

    public LMScreenRecordService getService() {
        return controller.service;
    }

    public void initialize(Activity activity, MediaProjectionManager projectionManager) {
        controller.initialize(activity, projectionManager);
    }

    public int obtainProjection(int requestCode, int resultCode, Intent data) {
        return controller.obtainProjection(requestCode, resultCode, data);
    }
}
