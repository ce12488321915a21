package com.obleno.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.obleno.recordlib.service.model.base.Frame;

/**
 * The audio end of playback: PCM frames that reach it are written to an AudioTrack while it runs,
 * and then handed on to its frame listeners.
 */
public class AudioOutputProcessor extends FrameProcessor {
    public final int sampleRate;
    public final int channelConfig;
    public AudioTrack audioTrack;

    public AudioOutputProcessor(int sampleRate, int channelConfig) {
        super(5);
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
    }

    @Override
    public void onStart() {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
        audioTrack.play();
        super.onStart();
    }

    @Override
    public void processFrame(Frame frame) {
        AudioTrack track = audioTrack;
        if (track != null && frame.data != null && frame.size > 0) {
            track.write(frame.data, 0, frame.size);
        }
        super.processFrame(frame);
    }

    @Override
    public void onStop() {
        AudioTrack track = audioTrack;
        audioTrack = null;
        if (track != null) {
            track.stop();
            track.release();
        }
        super.onStop();
    }
}
