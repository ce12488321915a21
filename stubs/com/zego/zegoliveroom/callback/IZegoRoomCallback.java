// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves:
// the events of the room this device is in.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomId, String customReason);

    void onDisconnect(int errorCode, String roomId);

    void onReconnect(int errorCode, String roomId);

    void onTempBroken(int errorCode, String roomId);

    void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId);

    void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId);

    void onRoomInfoUpdated(ZegoRoomInfo info, String roomId);

    void onNetworkQuality(String userId, int txQuality, int rxQuality);

    void onTokenWillExpired(String roomId, int remainSeconds);

    void onFatalError(int errorCode);
}
