// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: the
// quality of a played stream.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public double vdecFps;
}
