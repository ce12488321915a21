package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.entity.LVNetworkProbeContent;

/**
 * 网络探测结果回调。
 */
public interface LVRTCProbeNetworkCallback {
    void onNetworkProbeContent(LVNetworkProbeContent content);
}
