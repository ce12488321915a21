// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves:
// told when a room's extra info changes.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomExtraInfo;

public interface IZegoRoomExtraInfoCallback {
    void onRoomExtraInfoUpdated(String roomId, ZegoRoomExtraInfo[] infos);
}
