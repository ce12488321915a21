package com.lanvitor.rtc.entity;

/** The quality figures the RTC engine reports for a published or played stream. */
public class LVVideoStatistic {

    public int videoEncodeFrames;
    public int videoSentPackets;
    public int videoSentKBytes;
    public int videoFps;
    public int videoLostPackets;
    public int audioLostPackets;
    public int availableSendBandwidth;
    public int videoAvgEncodeCostMs;
    public int videoBitratebps;
    public int audioBitratebps;
    public int videoRtt;
    public int audioRtt;
    public int videoLostPercent;
    public int audioLostPercent;
    public int frameWidth;
    public int frameHeight;
}
