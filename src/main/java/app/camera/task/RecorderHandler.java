/*
 * Turns messages posted for an audio recorder into recorder and listener callbacks, choosing by
 * the message's what code. Codes 5 and 13 become notifyState calls, and 2 hands the status
 * callback to the UI thread. Codes 23 and 24 carry a frame event or a progress value to the event
 * listener. The recorder is held only weakly, so queued messages never keep it alive, and once it
 * is collected every message is dropped. The no-argument Handler constructor binds this handler to
 * the looper of the thread that creates it.
 */
package app.camera.task;

import android.os.Handler;
import android.os.Message;

import app.camera.core.AudioRecorder;
import app.main.DelayedCallTask;
import app.main.LiveRoomActivity;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class RecorderHandler extends Handler {
    public final WeakReference<AudioRecorder> recorderRef;

    public RecorderHandler(AudioRecorder audioRecorder) {
        this.recorderRef = new WeakReference<>(audioRecorder);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        WeakReference<AudioRecorder> weakReference = this.recorderRef;
        // A null result means the recorder has been collected, so the message is ignored.
        AudioRecorder audioRecorder = weakReference == null ? null : weakReference.get();
        if (audioRecorder != null) {
            Objects.requireNonNull(audioRecorder);
            switch (message.what) {
                case 2:
                    // XOR-decodes a string whose value is not used
                    byte[] encoded = new byte[]{(byte) -79, (byte) 85, (byte) -80, (byte) 70, (byte) -89, (byte) 66, (byte) -30, (byte) 67, (byte) -89, (byte) 94, (byte) -90, (byte) 16, (byte) -78, (byte) 69, (byte) -79, (byte) 88, (byte) -30, (byte) 86, (byte) -93, (byte) 89, (byte) -82};
                    byte[] key = new byte[]{(byte) -62, (byte) 48};
                    int i = 0;
                    int i2 = 0;
                    // The key index wraps to 0 after the last key byte, so the two-byte key
                    // repeats over the whole array.
                    while (i < encoded.length) {
                        if (i2 >= key.length) {
                            i2 = 0;
                        }
                        encoded[i] = (byte) (encoded[i] ^ key[i2]);
                        i++;
                        i2++;
                    }
                    new String(encoded, StandardCharsets.UTF_8);
                    if (audioRecorder.statusCallback != null) {
                        // This cast requires the status callback to be a
                        // LiveRoomActivity.RecordBridge; any other type throws ClassCastException
                        // here.
                        LiveRoomActivity.RecordBridge bridge = (LiveRoomActivity.RecordBridge) audioRecorder.statusCallback;
                        // runOnUiThread runs the task at once when already on the UI thread and
                        // otherwise posts it to that thread.
                        bridge.activity.runOnUiThread(new DelayedCallTask(bridge));
                        return;
                    }
                    return;
                case 5:
                    audioRecorder.notifyState(5, 12);
                    return;
                case 13:
                    audioRecorder.notifyState(5, 13);
                    return;
                case 23:
                    if (audioRecorder.eventListener != null) {
                        // message.obj must be a FrameEvent or null; null is passed on to the
                        // listener as is.
                        audioRecorder.eventListener.onEvent((AudioRecorder.EventListener.FrameEvent) message.obj);
                        return;
                    }
                    return;
                case 24:
                    if (audioRecorder.eventListener != null) {
                        Object obj = message.obj;
                        // A missing progress value is reported as 0, while a non-Integer obj
                        // throws ClassCastException.
                        int intValue = obj != null ? ((Integer) obj).intValue() : 0;
                        audioRecorder.eventListener.onProgress(intValue);
                        return;
                    }
                    return;
                // Unknown codes are dropped without any callback.
                default:
                    return;
            }
        }
    }
}
