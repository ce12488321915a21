package com.lanvitor.rtc.internal.src.voiceengine;

import java.nio.ByteBuffer;

/**
 * The engine's microphone recording as seen from Java: while a sample callback is set, each
 * recorded block is put in the shared sample buffer and handed to the callback.
 */
public class WebRtcAudioRecord {
    /**
     * Room for 10 ms of 48 kHz stereo 16-bit audio, the largest block the engine records.
     */
    public static final int SAMPLE_BUFFER_SIZE = 48000 / 100 * 2 * 2;

    public interface WebRtcAudioRecordCallback {
        int onAudioSample(ByteBuffer buffer, int size, int sampleRate, int channels);
    }

    private static WebRtcAudioRecordCallback sampleCallback;
    private static ByteBuffer sampleBuffer;

    /**
     * Starts (enable) or stops handing recorded blocks to the callback; returns the buffer the
     * blocks are put in, or null once stopped.
     */
    public static synchronized ByteBuffer setAudioSampleCallback(boolean enable, WebRtcAudioRecordCallback callback) {
        if (enable && callback != null) {
            if (sampleBuffer == null) {
                sampleBuffer = ByteBuffer.allocateDirect(SAMPLE_BUFFER_SIZE);
            }
            sampleCallback = callback;
            return sampleBuffer;
        }
        sampleCallback = null;
        sampleBuffer = null;
        return null;
    }

    /**
     * Called by the recorder once it has put size bytes of a block in the sample buffer.
     */
    public static synchronized int onAudioSampleRecorded(int size, int sampleRate, int channels) {
        if (sampleCallback == null || sampleBuffer == null) {
            return -1;
        }
        sampleBuffer.rewind();
        return sampleCallback.onAudioSample(sampleBuffer, size, sampleRate, channels);
    }
}
