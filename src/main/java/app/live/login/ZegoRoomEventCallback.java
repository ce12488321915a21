package app.live.login;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/** Room events of the Zego engine: streams that come and go, and the room's connection. */
public class ZegoRoomEventCallback implements IZegoRoomCallback {
    /** Zego's stream update types. */
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;

    public final ZegoLiveEngine owner;

    public ZegoRoomEventCallback(ZegoLiveEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onKickOut(int reason, String roomId, String customReason) {
        owner.roomDisconnect(reason, roomId);
    }

    @Override
    public void onDisconnect(int errorCode, String roomId) {
        owner.roomDisconnect(errorCode, roomId);
    }

    @Override
    public void onReconnect(int errorCode, String roomId) {
    }

    @Override
    public void onTempBroken(int errorCode, String roomId) {
    }

    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId) {
        if (streams == null || !owner.isWorking()) {
            return;
        }
        for (ZegoStreamInfo stream : streams) {
            if (stream == null) {
                continue;
            }
            if (type == STREAM_ADDED) {
                owner.streamInfoList.add(stream);
                owner.startRemoteStream(stream.userID, stream.streamID);
            } else if (type == STREAM_DELETED) {
                owner.streamInfoList.remove(stream);
                owner.stopRemoteStream(stream.userID, stream.streamID);
                owner.remoteVideoEnd(stream.streamID);
            }
        }
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId) {
    }

    @Override
    public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {
    }

    @Override
    public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
    }

    @Override
    public void onTokenWillExpired(String roomId, int remainSeconds) {
    }

    @Override
    public void onFatalError(int errorCode) {
        owner.roomDisconnect(errorCode, owner.mRoomId);
    }
}
