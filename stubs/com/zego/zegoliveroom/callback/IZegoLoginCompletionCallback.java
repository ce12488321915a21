// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves:
// told when a room login ends, with the streams already in the room.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
