// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: which
// audio the engine hands to the record callback, and in what format.
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
