package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.entity.LVParticipantQuality;
import com.lanvitor.rtc.entity.LVUser;

/**
 * 直播间回调：登录与鉴权错误、网络质量、重连、引擎错误、房间消息与关闭、成员变化与远端音频数据。
 */
public interface LVLiveRoomCallback {
    void onLoginError(int reason);

    void onAuthError(int reason);

    void onNetworkQuality(int localQuality, LVParticipantQuality[] participantQualities);

    void onReconnecting();

    void onReconnected();

    void onRtcError(int code);

    void onRoomMessage(byte[] messages);

    void onRoomClosed(int reason, String msg);

    void onParticipantChanged(int type, LVUser user);

    void onRecvAudioBufferList(byte[] audioBytes, int audioBytesLength);
}
