package com.lanvitor.rtc.internal.listener;

/**
 * 采集帧回调：由渲染器持有，交出采集到的视频帧。
 */
public interface LVVideoFrameCaptureCallback {
}
