// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: the side
// info sent along with the published stream. It keeps the messages sent while side info is on.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ZegoMediaSideInfo {
    public final List<byte[]> sent = new ArrayList<>();
    private boolean enabled;

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType, int seiSendType, int channelIndex) {
        enabled = start;
    }

    public void sendMediaSideInfo(ByteBuffer data, int length, boolean packet, int channelIndex) {
        if (!enabled || data == null || length <= 0) {
            return;
        }
        byte[] message = new byte[Math.min(length, data.remaining())];
        data.duplicate().get(message);
        sent.add(message);
    }
}
