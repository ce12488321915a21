package com.lanvitor.rtc.internal.audiomixing;

/**
 * Hears the file being mixed: its playing time, and its end.
 */
public interface IAudioDecoderCallback {
    void audioMixerCurrentPlayingTime(int currentDuration);

    void audioMixerPlayerDidFinished();
}
