/*
 * Declares the call audio player contract: androidx Lifecycle callbacks plus queueing of sources,
 * listener registration, stopping playback and speakerphone toggling.
 */
package com.zaltemex.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.misatec.manager.room.IRoomManager;

public interface IAICallAudioPlayer extends IRoomManager {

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
     * Queues one source; AICallAudioPlayer passes it to MediaPlayer.setDataSource.
     */
    void add(String audioUrl);

    void addListener(AICallAudioPlayer.PlayerListener playerListener);

    boolean stopPlayback();

    boolean toggleSpeakerphone();
}
