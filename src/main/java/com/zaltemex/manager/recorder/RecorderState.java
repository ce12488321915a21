package com.zaltemex.manager.recorder;

import android.media.AudioRecord;

import java.nio.ByteBuffer;

public final class RecorderState {

    // Stateful dependencies required by the thread (buffers and data streams)
    public AudioRecord audioRecord;
    public long wavFileHandle;
    public int bufferSize;
    public ByteBuffer buffer;
    public volatile DataListener listener;

    /**
     * Checks whether the audio recorder is missing or has no valid buffer size.
     * @return true if unavailable, false otherwise.
     */
    public boolean isUnavailable() {
        if (audioRecord == null) return true;
        return bufferSize <= 0;
    }

    public interface DataListener
    {
    }
}
