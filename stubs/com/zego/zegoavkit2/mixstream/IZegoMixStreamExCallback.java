// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: told the
// result of a mix request.
package com.zego.zegoavkit2.mixstream;

public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int errorCode, String mixStreamId, ZegoMixStreamResultEx result);
}
