/*
 * Passes live call events from the engine to the call listener held by the recorder. Message and
 * user-left events that arrive while no listener is set go into the recorder's pendingTasks list,
 * guarded by pendingLock. Each queued entry is a runnable that calls the same adapter method
 * again, so running it later either delivers the event or queues it once more. Stream-ready events
 * are posted to the UI thread through DeferredDispatchRunnable. Remote-joined, custom and
 * statistics events are dropped while no listener is set.
 */
package app.camera.core;

import com.beldetia.vcall.VCall;

import app.crypto.XorCodec;
import app.call.CallListener;
import app.async.MainHandler;
import app.util.CryptoTables;
import app.live.LiveEventListener;

/**
 * Forwards {@link LiveEventListener} callbacks to the recorder's call listener,
 * queueing some of them while no listener is set.
 */
public class CallbackAdapter implements LiveEventListener {
    /**
     * Shared state used by every callback: the listener, the pending queue and its lock, selfId
     * and the connection flags.
     */
    public final AudioRecorder recorder;

    public CallbackAdapter(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onRemoteJoined(String userId, int state, int reason) {
        // Reading the listener once into a local means the null check and the call use the same
        // reference, even if the field changes in between.
        CallListener listener = recorder.callListener;
        if (listener != null) {
            listener.onMediaState(userId, state, reason);
        }
    }

    @Override
    public void onCustomEvent(String userId, String event, Double value) {
        CallListener listener = recorder.callListener;
        if (listener != null) {
            listener.onMetricReported(userId, event, value);
        }
    }

    /**
     * Text messages are ignored and are never queued.
     */
    @Override
    public void onTextMessage(String userId, String message) {
    }

    @Override
    public void onMessage(int type, String message) {
        CallListener listener = recorder.callListener;
        if (listener != null) {
            listener.onMessageReceived(type, message);
        } else {
            // The lock keeps the pendingTasks list consistent with whatever code drains it.
            // Replaying the entry calls onMessage again, so it re-queues itself if the listener is
            // still null.
            synchronized (recorder.pendingLock) {
                recorder.pendingTasks.add(new DeferredIntStringRunnable(this, type, message));
            }
        }
    }

    @Override
    public boolean onStreamReady(String userId, int state, int reason) {
        // The ready flag is set at once, on the calling thread, whether or not a listener exists.
        // Listener delivery happens later on the UI thread. The method returns true in every case.
        recorder.streamReady = true;
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        MainHandler.runOnUiThread(new DeferredDispatchRunnable(this, userId, state, reason));
        return true;
    }

    @Override
    public void onUserLeft(String userId) {
        if (recorder.callListener != null) {
            // With a listener set, only the local user's own leave is acted on. Leave events for
            // other users are dropped.
            if (recorder.selfId.equals(userId)) {
                VCall.StopReason reason =
                        VCall.StopReason.HOST_QUIT;
                // Order: mark the session disconnected, reset it, report HOST_QUIT, then release
                // the recorder last.
                recorder.connected = false;
                recorder.resetSession();
                CallListener listener = recorder.callListener;
                // The listener is read again after resetSession, so a null at this point skips
                // only the notification and release still runs.
                if (listener != null) {
                    listener.onCallStopped(reason);
                }
                recorder.release();
            }
        } else {
            synchronized (recorder.pendingLock) {
                recorder.pendingTasks.add(new DeferredStringRunnable(this, userId));
            }
        }
    }

    /**
     * Connection changes are not forwarded.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onStatistics(int reason, String userId, String report, long v1, long v2, long v3) {
        CallListener listener = recorder.callListener;
        if (listener != null) {
            listener.onSessionInfo(reason, userId, report, v1, v2, v3);
        }
    }

}
