package com.lanvitor.rtc.entity;

/** A member of an RTC room: who it is, the room it is in and the addresses its stream plays from. */
public class LVUser {

    public String userId;
    public String roomId;
    public String[] pullUrls = new String[0];
}
