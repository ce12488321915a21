/*
 * Reports a connected call to the recorder's call listener. The listener is read when the task
 * runs rather than when the task is built, and nothing happens if it is null then.
 */
package app.camera.task;

import app.call.CallListener;
import app.camera.core.AudioRecorder;

public class PreviewFinishTask implements Runnable {
    public final AudioRecorder recorder;

    public PreviewFinishTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public void run() {
        CallListener callListener = this.recorder.callListener;
        if (callListener != null) {
            callListener.onCallConnected();
        }
    }
}
