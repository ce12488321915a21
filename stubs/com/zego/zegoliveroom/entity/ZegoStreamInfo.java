// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: a stream
// in a room and the user who publishes it.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo;
}
