package com.galvatix.video.chat.youtube.uplive;

/**
 * The host's YouTube co-watching part of a live room: its panel, and whether it is offered,
 * ready, playing and streaming.
 */
public interface IYouTubeUpPresenter extends androidx.lifecycle.LifecycleObserver {
    void setActive(boolean active);

    void setReady(boolean ready);

    boolean isActive();

    boolean isPlaying();

    boolean isStreaming();

    void showPanel();

    void dismiss();

    /** Tells the server the stream is still on. */
    void sendHeartbeat();
}
