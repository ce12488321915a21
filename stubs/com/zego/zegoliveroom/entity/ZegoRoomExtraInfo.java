// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: one entry
// of a room's extra info.
package com.zego.zegoliveroom.entity;

public class ZegoRoomExtraInfo {
    public String key;
    public String value;
}
