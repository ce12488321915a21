package com.lanvitor.rtc.internal.audiomixing;

import android.net.Uri;

import com.lanvitor.rtc.LVConstants;

/**
 * Mixes an audio file, or PCM from an outside source, into the call's audio: start, pause,
 * resume and stop, volume, position and the mixing mode.
 */
public interface IAudioDecoder {
    int startAudioMixing(String filePath, LVConstants.LVAudioMixingMode mode, int loopback);

    int startAudioMixing(Uri filePath, LVConstants.LVAudioMixingMode mode, int loopback);

    int startExternalAudioMixing(int channelCount, int sampleRate, LVConstants.LVAudioMixingMode mode, IAudioFrameSource frameSource);

    int pauseAudioMixing();

    int resumeAudioMixing();

    int stopAudioMixing();

    int adjustAudioMixingVolume(int volume);

    int getAudioMixingVolume();

    long getAudioMixingCurrentPosition();

    long getAudioMixingTotalLength();

    int setAudioMixingPosition(int position);

    void setAudioMixingMode(LVConstants.LVAudioMixingMode mode);
}
