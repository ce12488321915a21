package app.live.login;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

import app.live.remote.TaskInfo;

/** Play events of the streams the Zego engine pulls. */
public class ZegoPlayerListener implements IZegoLivePlayerCallback {
    public final ZegoLiveEngine owner;

    public ZegoPlayerListener(ZegoLiveEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamId) {
        if (stateCode != 0) {
            owner.remoteVideoEnd(streamId);
        }
    }

    @Override
    public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) {
    }

    @Override
    public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
    }

    @Override
    public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
    }

    @Override
    public void onVideoSizeChangedTo(String streamId, int width, int height) {
        String userId = owner.mRemoteStreamidList.get(streamId);
        TaskInfo task = userId != null ? owner.mRemoteDataList.get(userId) : null;
        owner.remoteVideoBegin(userId != null ? userId : streamId, task != null ? task.path : null, width, height);
    }
}
