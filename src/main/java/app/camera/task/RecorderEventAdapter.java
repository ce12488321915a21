/*
 * Ignores the result code and payload it receives, and always reports state 2 with code 11 to the
 * recorder through notifyState.
 */
package app.camera.task;

import app.camera.core.AudioRecorder;
import app.media2.ResultCallback;

public class RecorderEventAdapter implements ResultCallback {
    public final AudioRecorder recorder;

    public RecorderEventAdapter(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.recorder.notifyState(2, 11);
    }
}
