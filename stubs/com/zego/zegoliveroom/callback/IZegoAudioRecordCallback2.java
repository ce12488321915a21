// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves:
// handed the recorded audio.
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int length, int bytesPerSample, int sampleRate, int channels);
}
