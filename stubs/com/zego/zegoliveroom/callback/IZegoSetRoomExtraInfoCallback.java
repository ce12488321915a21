// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: told
// whether setting an entry of a room's extra info went through.
package com.zego.zegoliveroom.callback;

public interface IZegoSetRoomExtraInfoCallback {
    void onSetRoomExtraInfo(int errorCode, String key, String value);
}
