/*
 * Receives live-stream events for a PK session and records them in a static callState: 1 when
 * connected, 2 when the stream is ready, 3 when disconnected. Some events are also passed up a
 * chain of owners. The listener is cast to RendaBexSession.RoomControllerListener, its outer
 * session's listener to RendaBexControl.CallSessionWrapper, and that wrapper's outer vcallHost to
 * LiveRoomFragment3. Each method walks this chain and stops at the first null link, and the casts
 * assume those exact types.
 */
package app.battle;

import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.core.AudioRecorder;
import app.chat.util.ChatUtils;
import app.live.LiveEventListener;
import app.livechat.LiveRoomFragment3;
import app.util.AppUtils;

public class StreamCallback implements LiveEventListener {
    public interface StreamListener {
    }

    /**
     * The field is static, so all instances share it and the most recent event from any callback
     * sets its value.
     */
    public static int callState;
    public StreamListener listener = null;
    public int attempts = 0;
    /**
     * Set when a stream-ready event arrives. compareAndSet makes the false-to-true change atomic,
     * and later ready events leave it true.
     */
    public final AtomicBoolean sent = new AtomicBoolean(false);

    public StreamCallback(StreamListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        callState = 1;
    }

    @Override
    public void onDisconnected() {
        // The log message is built by XORing each byte with the two-byte key, cycling through the
        // key, and decoding the result as UTF-8.
        byte[] bytes = {-102, -91, -126, -127, -71, -102, -119, -127, -92,
                -102, -72, -127, -90, -50, -22, -50, -91, -128, -121, -121, -78, -67, -66, -100,
                -81, -113, -89, -67, -65, -115, -87, -117, -71, -99, -16, -50};
        byte[] key = {-54, -18};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        AppUtils.logInfo(new String(bytes, StandardCharsets.UTF_8));
        // State 3 is set before the owner is notified, so code reacting to onStreamDisconnected
        // already sees the disconnected state.
        callState = 3;
        if (listener != null) ((RendaBexSession.RoomControllerListener) listener).onStreamDisconnected();
    }

    /**
     * Clears the stream and mix listeners on the room's AudioRecorder so it stops calling back
     * into this chain. It does nothing if any link in the chain, or the session, is null.
     */
    public void detachCallbacks() {
        StreamListener current = this.listener;
        if (current == null) {
            return;
        }
        RendaBexSession.Listener callback = ((RendaBexSession.RoomControllerListener) current).outer.listener;
        if (callback != null) {
            BaseVcallControl.VcallHost room = ((RendaBexControl.CallSessionWrapper) callback).outer.vcallHost;
            if (room != null) {
                LiveRoomFragment3 fragment = (LiveRoomFragment3) room;
                AudioRecorder session = fragment.liveSession;
                if (session != null) {
                    session.setStreamListener(null);
                    fragment.liveSession.setMixListener(null);
                }
            }
        }
    }

    /**
     * Forwards the code and severity string to the room's LiveRoomControl. The event is dropped
     * without notice if any link in the chain is null.
     */
    @Override
    public void onMessage(int code, String severity) {
        StreamListener current = this.listener;
        if (current == null) {
            return;
        }
        RendaBexSession.Listener callback = ((RendaBexSession.RoomControllerListener) current).outer.listener;
        if (callback != null) {
            BaseVcallControl.VcallHost room = ((RendaBexControl.CallSessionWrapper) callback).outer.vcallHost;
            if (room != null) {
                LiveRoomFragment3.LiveRoomControl roomInfo = ((LiveRoomFragment3) room).liveRoomInfo;
                if (roomInfo != null) {
                    roomInfo.notifyEvent(code, severity);
                }
            }
        }
    }

    @Override
    public boolean onStreamReady(String s, int state, int width) {
        byte[] bytes = {-57, 105, -33, 77, -28, 86, -44, 77, -7, 86, -27, 77, -5, 2,
                -73, 2, -8, 76, -59, 71, -6, 77, -29, 71, -63, 75,
                -13, 71, -8, 96, -14, 69, -2, 76, -83, 2};
        byte[] key = {-105, 34};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        AppUtils.logInfo(new String(bytes, StandardCharsets.UTF_8) + s);
        callState = 2;
        if (listener != null) {
            RendaBexSession session = ((RendaBexSession.RoomControllerListener) listener).outer;
            if (session.listener != null) {
                RendaBexControl control = ((RendaBexControl.CallSessionWrapper) session.listener).outer;
                if (control.vcallHost != null) {
                    ((LiveRoomFragment3) control.vcallHost).sendMixStreamMessage();
                }
            }
        }
        // This runs even when a broken chain meant no mix message was sent.
        sent.compareAndSet(false, true);
        return true;
    }

    @Override
    public void onUserLeft(String s) {
        // Only logs the departed user's id; no state changes.
        byte[] bytes = {94, -52, 70, -24, 125, -13, 77, -24, 96, -13, 124, -24, 98,
                -89, 46, -89, 97, -23, 92, -30, 99, -24, 122, -30, 88,
                -18, 106, -30, 97, -62, 96, -29, 52, -89};
        byte[] key = {14, -121};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        AppUtils.logInfo(new String(bytes, StandardCharsets.UTF_8) + s);
    }

    @Override
    public void onStatistics(
            int flag,
            String s,
            String s1,
            long firstStat, long secondStat, long thirdStat
    ) {
        // The three long statistics are narrowed to int, so values outside the int range wrap.
        // They are reported along with the fixed argument 6 and the flag.
        ChatUtils.writeStreamEvent((int) firstStat, (int) secondStat, (int) thirdStat, s, s1, 6, flag);
    }

    /**
     * Custom events, remote joins and text messages all arrive here and are ignored.
     */
    @Override
    public void onCustomEvent(String s, String s1, Double value) {}

    @Override
    public void onRemoteJoined(String s, int first, int second) {
    }

    @Override
    public void onTextMessage(String sender, String content) {}
}
