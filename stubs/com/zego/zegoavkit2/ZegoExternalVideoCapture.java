// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: it keeps
// the capture factory set for each publish channel.
package com.zego.zegoavkit2;

import java.util.HashMap;
import java.util.Map;

public class ZegoExternalVideoCapture {
    private static final Map<Integer, ZegoVideoCaptureFactory> factories = new HashMap<>();

    public static synchronized void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channel) {
        if (factory == null) {
            factories.remove(channel);
        } else {
            factories.put(channel, factory);
        }
    }

    public static synchronized ZegoVideoCaptureFactory factoryOf(int channel) {
        return factories.get(channel);
    }
}
