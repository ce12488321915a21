package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.entity.LVParticipantQuality;
import com.lanvitor.rtc.entity.LVUser;

/**
 * 直播间回调：登录与鉴权错误、网络质量、重连、引擎错误、房间消息与关闭、成员变化与远端音频数据。
 */
public interface LVLiveRoomCallback {
    default void onLoginError(int reason) {
    }

    default void onAuthError(int reason) {
    }

    default void onNetworkQuality(int localQuality, LVParticipantQuality[] participantQualities) {
    }

    default void onReconnecting() {
    }

    default void onReconnected() {
    }

    default void onRtcError(int code) {
    }

    default void onRoomMessage(byte[] messages) {
    }

    default void onRoomClosed(int reason, String msg) {
    }

    default void onParticipantChanged(int type, LVUser user) {
    }

    default void onRecvAudioBufferList(byte[] audioBytes, int audioBytesLength) {
    }
}
