/*
 * Forwards a state change of (0, 0) to the recorder's call listener. The listener is read when the
 * task runs, and the task does nothing if none is set at that moment.
 */
package app.camera.task;

import app.call.CallListener;
import app.camera.core.AudioRecorder;

public class PreviewResizeTask implements Runnable {
    public final AudioRecorder recorder;

    public PreviewResizeTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public void run() {
        CallListener callListener = this.recorder.callListener;
        if (callListener != null) {
            callListener.onStateChanged(0, 0);
        }
    }
}
