package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 *
 * LVRTCCallback
 * 实时音视频事件监听接口
 **/
public interface LVRTCCallback extends LVLiveRoomCallback {

    /**
     * 发生错误
     *
     * @param errorCode
     */
    void onError(int errorCode);


    /**
     * 房间断开连接
     *
     * @param disconnectStatus
     */
    void onRoomDisconnected(int disconnectStatus);

    void onRoomReconnected();
    /**
     * 踢线事件
     *
     * @param code 原因
     * @param msg  详情
     */
    void onKickOff(int code, String msg);

    /**
     * 退出房间完成通知
     */
    void onExitRoomComplete();

    /**
     * 增加远端用户
     *
     * @param user 增加用户
     */
    void onAddRemoter(LVUser user);
    /**
     * 删除远端用户
     *
     * @param userId 根据userId删除远端用户
     */
    void onDeleteRemoter(String userId);

    void onPublishStateUpdate(int state);

    void onPlayStateUpdate(int state, String streamId);


    void onPublishQualityUpdate(LVVideoStatistic qualityInfo);


    void onPlayQualityUpdate(LVVideoStatistic quality, String streamId);

    default void onReceivedFirstVideoFrame(String streamId,String tag) {
    }

    default void onReceivedFirstAudioFrame(String streamId,String tag) {
    }

    /**
     * 渲染回调
     *
     * @param data         渲染数据
     * @param width        宽
     * @param height       高
     * @param format       格式
     * @param streamId
     * @param contextLable
     * @return 回调结果
     */
    long onDrawFrame(ByteBuffer data, int width, int height, int format, String streamId, String contextLable);

    /**
     * 音频PCM数据回调
     *
     * @param data         音频数据
     * @param sampleRate   采样率
     * @param channel      声道数
     * @param samplebytes  每个采样点的字节数
     * @return 回调结果
     */
    int onAudioSampleCallack(ByteBuffer data, int sampleRate, int channel, int samplebytes);

    void onMixComplete(boolean success);

    /**
     * 音频混流回调
     * @param data
     * @param sampleRate
     * @param channel
     * @param samplebytes
     * @param datalen
     * @param recordType
     */
    void onAudioMixStream(ByteBuffer data, int sampleRate, int channel, int samplebytes, int datalen, LVConstants.AudioRecordType recordType);

    default void onReceiveRoomMessage(String user_id, String message) {
    }

    default void onMicphoneEnabled(String user_id, boolean enable) {
    }

    /**
     * 推流视频帧附带的媒体侧信息
     */
    String onMediaSideInfoInPublishVideoFrame();
    /**
     * 本地音频混音应用的音频文件播放进度
     */
    void onAudioMixerPlayerProgress(int position);

    void onAudioMixerPlayerFinish();

    /**
     * 音量提示回调
     * @param audioStatList
     */
    void onAudioVolumeUpdate(ArrayList<LVAudioVolume> audioStatList);

}
