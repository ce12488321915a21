/*
 * Declares the recorder manager contract: androidx Lifecycle callbacks plus setState, which
 * controls whether captured audio is written to segment files.
 */
package com.zaltemex.manager.recorder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.misatec.manager.room.IRoomManager;

public interface IAICallAudioManager  extends IRoomManager {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    /**
     * In AICallAudioManager, 1 or 2 allow writing, 2 closes the current segment, and 3 stops
     * writes.
     */
    void setState(int state);
}
