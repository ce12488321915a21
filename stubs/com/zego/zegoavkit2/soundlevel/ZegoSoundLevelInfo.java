// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: the sound
// level of one stream.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;

    public ZegoSoundLevelInfo(String streamID, float soundLevel) {
        this.streamID = streamID;
        this.soundLevel = soundLevel;
    }
}
