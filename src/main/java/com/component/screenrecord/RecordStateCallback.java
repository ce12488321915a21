package com.component.screenrecord;

import android.os.Binder;

/** Told of each change of the screen record state (see LMScreenRecordService.recordState). */
public interface RecordStateCallback {

    void onStateChanged(int state);

    abstract class Stub extends Binder implements RecordStateCallback {
    }
}
