// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves: the
// quality of the published stream.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public int quality;
    public int pktLostRate;
    public int rtt;
    public int width;
    public int height;
    public double vencFps;
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public boolean isHardwareVenc;
}
