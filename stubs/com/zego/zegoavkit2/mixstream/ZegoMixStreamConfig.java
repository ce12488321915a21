// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: a mix, its
// inputs, outputs and output settings.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public String outputBackgroundImage;
    public int outputWidth;
    public int outputHeight;
    public int outputFps;
    public int outputBitrate;
}
