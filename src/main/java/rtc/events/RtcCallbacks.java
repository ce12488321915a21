/*
 * Static entry points that take an RTC callback; every method has an empty body and ignores its
 * arguments.
 */
package rtc.events;

import com.lanvitor.rtc.callback.LVRTCCallback;

import java.nio.ByteBuffer;

public final class RtcCallbacks {
    public static void release(LVRTCCallback cb) { }
    public static void setMode(LVRTCCallback cb, int mode) { }
    /**
     * Always returns 0 without reading the buffer or its dimensions.
     */
    public static int pushVideoFrame(LVRTCCallback cb, ByteBuffer buf, int w, int h, int idx) { return 0; }
    public static void setRemoteMute(LVRTCCallback cb, String uid, boolean mute) { }
    public static void onUserJoined(LVRTCCallback cb, String a, String b) { }
    public static void onUserLeft(LVRTCCallback cb, String a, String b) { }
    public static void onError(LVRTCCallback cb, String a, String b) { }
    public static void onReceivedFirstVideoFrame(LVRTCCallback cb, String a, String b) { }
    public static void onReceivedFirstAudioFrame(LVRTCCallback cb, String a, String b) { }
    public static void onReceiveRoomMessage(LVRTCCallback cb, String a, String b) { }
    public static void onMicphoneEnabled(LVRTCCallback cb, String uid, boolean enabled) { }
    /**
     * Like pushVideoFrame, returns 0 without reading the buffer.
     */
    public static int onAudioSampleCallack(LVRTCCallback cb, ByteBuffer buf, int offset, int frames, int tag) { return 0; }
}
