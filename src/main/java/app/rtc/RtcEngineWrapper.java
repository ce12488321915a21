package app.rtc;

import com.lanvitor.rtc.LVRTCEngine;

/** A live session's RTC engine, with the calls the room's seat controls make on it. */
public class RtcEngineWrapper {
    public final LVRTCEngine engine;

    public RtcEngineWrapper(LVRTCEngine engine) {
        this.engine = engine;
    }

    /** Stops receiving the video of a remote user. */
    public int shutdownRemoteVideo(String uid) {
        return engine.muteRemoteVideoStream(uid, true);
    }
}
