// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: handed the
// sound levels of the played streams and of the captured audio, once a cycle.
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
