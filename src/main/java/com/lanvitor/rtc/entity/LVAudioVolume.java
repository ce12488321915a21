package com.lanvitor.rtc.entity;

/** The sound level of one room member, as the engine's volume callback reports it. */
public class LVAudioVolume {

    public String userId;
    public int volume;
}
