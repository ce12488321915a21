package com.lanvitor.rtc.entity;

/**
 * 房间内一位成员的网络质量，随直播间回调的网络质量一并送出。
 */
public class LVParticipantQuality {
}
