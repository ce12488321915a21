/*
 * Receives AVSplicer callbacks and applies them to the Recorder that owns this object. Method a
 * sends a failed-media-check error to ErrorReporter with category 300, then notifies the
 * recorder's task listener. Method b clears the recorder's stop flag. Method c tells the task
 * listener that recording has stopped. Every listener call is skipped while the recorder has no
 * listener.
 */
package app.camera.core;

import com.obleno.recordlib.service.model.processor.AVSplicer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import app.report.ErrorReporter;

/**
 * Callback sink used by {@link AVSplicer} to report recorder-side events.
 */
public class RecorderCallback implements AVSplicer.b_2 {
    /**
     * The Recorder whose paths, stop flag and listener these callbacks read and write.
     */
    public final Recorder recorder;

    public RecorderCallback(Recorder recorder) {
        this.recorder = recorder;
    }

    /** Reports that the generated file failed the media check. */
    public void a() {
        // The reported code is the enum ordinal, so reordering the RecorderError constants changes
        // the numbers that are sent.
        int code = Recorder.RecorderError.GEN_FILE_CHECK_MEDIA_ERROR.ordinal();
        Recorder self = recorder;
        byte[] prefix = {};
        byte[] prefixKey = {-26, -88};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        // The report text combines fixed text, the recorder's base directory, more fixed text and
        // the file name.
        StringBuilder message = new StringBuilder()
                .append(new String(prefix, StandardCharsets.UTF_8))
                .append(self.baseDir);
        byte[] separator = {};
        byte[] separatorKey = {70, -82};
        for (int i = 0, k = 0; i < 6; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        ErrorReporter.report(300, code, message
                .append(new String(separator, StandardCharsets.UTF_8))
                .append(self.fileName)
                .toString());
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        Recorder.RecordTaskListener taskListener = recorder.listener;
        if (taskListener != null) {
            // The listener receives the enum constant itself, while the reporter above receives
            // its ordinal.
            Recorder.RecorderError err = Recorder.RecorderError.GEN_FILE_CHECK_MEDIA_ERROR;
            byte[] detail = {};
            byte[] detailKey = {-125, 42};
            for (int i = 0, k = 0; i < detail.length; i++, k++) {
                if (k >= detailKey.length) {
                    k = 0;
                }
                detail[i] ^= detailKey[k];
            }
            taskListener.onError(err, new String(detail, StandardCharsets.UTF_8));
        }
    }

    /** Clears the recorder's stop flag. */
    public void b() {
        Executor executor = Recorder.EXECUTOR;
        byte[] text = {};
        byte[] textKey = {65, 101};
        for (int i = 0, k = 0; i < 16; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            text[i] ^= textKey[k];
        }
        new String(text, StandardCharsets.UTF_8);
        recorder.stopFlag.set(false);
    }

    /** Tells the task listener that recording stopped. */
    public void c() {
        Executor executor = Recorder.EXECUTOR;
        byte[] text = {};
        byte[] textKey = {73, -26};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= textKey.length) {
                k = 0;
            }
            text[i] ^= textKey[k];
        }
        new String(text, StandardCharsets.UTF_8);
        // A null listener means the stop goes unannounced.
        Recorder.RecordTaskListener taskListener = recorder.listener;
        if (taskListener != null) {
            taskListener.onStopped();
        }
    }
}
