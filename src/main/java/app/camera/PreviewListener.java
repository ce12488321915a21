package app.camera;

import app.camera.core.AudioRecorder;

/** Takes the camera preview's frames for the recorder whose frame listener reads them. */
public class PreviewListener {
    public final AudioRecorder recorder;

    public PreviewListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }
}
