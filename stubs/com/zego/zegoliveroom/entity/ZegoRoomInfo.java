// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: a room.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
    public String roomID;
}
