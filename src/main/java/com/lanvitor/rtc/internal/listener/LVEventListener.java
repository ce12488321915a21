package com.lanvitor.rtc.internal.listener;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 引擎底层事件：房间进出、成员变化、推拉流状态与质量、音频与视频帧。
 */
public interface LVEventListener {
    void onEnterRoomComplete(int reason, ArrayList<LVUser> members);

    void onAddMember(LVUser member);

    void onRemoveMember(String userId);

    void onRoomDisconnect(int disconnectReason);

    void onKickOff(int reason, String message);

    void onRoomReconnected();

    void onReceiveRoomMessage(String fromUser, String message);

    void onError(int reason);

    void onPlayStateUpdate(String streamId, String userId, int reason);

    long onDisplayFrame(ByteBuffer byteBuffer, int width, int height, int rotation, String userId, String streamId);

    void onPlayQualityUpdate(LVVideoStatistic statistic, String userId);

    void onPublishStateUpdate(String streamId, int reason);

    void onPublishQualityUpdate(LVVideoStatistic statistic);

    void onAudioVolume(ArrayList<LVAudioVolume> speakers);

    void onReceivedFirstAudioFrame(String userId);

    void onMicphoneEnabled(String userId, boolean enable);

    void onAudioRecordFrame(ByteBuffer byteBuffer, int sampleBit, int sampleRate, int channelCount, int frameSize,
                            LVConstants.AudioRecordType type);

    void onAudioModeChange(int audioMode);

    void onExitRoomComplete();

    void onNetworkProbeContent(LVNetworkProbeContent content);
}
