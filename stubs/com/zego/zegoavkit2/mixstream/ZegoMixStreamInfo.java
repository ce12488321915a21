// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: one input
// of a mix, and where it lies in the mixed picture.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
