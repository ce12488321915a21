// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves:
// the events of the stream this device publishes.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info);

    void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);

    void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureVideoFirstFrame();

    void onCaptureAudioFirstFrame();
}
