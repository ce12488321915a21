package com.component.screenrecord;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the screen recording: the media projection that the user granted through the projection
 * manager, and the callbacks told of each state change. The state is mirrored in
 * LMScreenRecordService.recordState.
 */
public final class LMScreenRecordController {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_STOPPED = 2;

    private static final LMScreenRecordController INSTANCE = new LMScreenRecordController();

    public Activity activity;
    public MediaProjectionManager projectionManager;
    public volatile MediaProjection projection;
    public LMScreenRecordService service;
    public final List<RecordStateCallback> callbacks = new CopyOnWriteArrayList<>();

    private LMScreenRecordController() {
    }

    public static LMScreenRecordController getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity, MediaProjectionManager projectionManager) {
        this.activity = activity;
        this.projectionManager = projectionManager;
    }

    /** Turns the result of the screen capture request into a projection; 0 on success, -1 otherwise. */
    public int obtainProjection(int requestCode, int resultCode, Intent data) {
        if (projectionManager == null || data == null || resultCode != Activity.RESULT_OK) {
            return -1;
        }
        MediaProjection granted;
        try {
            granted = projectionManager.getMediaProjection(resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (granted == null) {
            return -1;
        }
        projection = granted;
        setState(STATE_RECORDING);
        return 0;
    }

    public void addCallback(RecordStateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(RecordStateCallback callback) {
        callbacks.remove(callback);
    }

    public void stopRecord() {
        MediaProjection current = projection;
        projection = null;
        if (current != null) {
            current.stop();
            setState(STATE_STOPPED);
        }
    }

    public void release() {
        stopRecord();
        callbacks.clear();
        activity = null;
        projectionManager = null;
        service = null;
        LMScreenRecordService.recordState = STATE_IDLE;
    }

    private void setState(int state) {
        LMScreenRecordService.recordState = state;
        for (RecordStateCallback callback : callbacks) {
            callback.onStateChanged(state);
        }
    }
}
