/*
 * Relays Recorder task events for a WatermarkRecorder: completion, errors and fatal errors are
 * each posted to the recorder's handler, where the callback hears the outcome and the recorder is
 * then released. Start, progress and section events are ignored, and onStopped only logs.
 */
package app.recorder;

import androidx.browser.trusted.e_2;

import app.camera.core.Recorder;
import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;

public   class RecorderEventRelay implements Recorder.RecordTaskListener {
    public final WatermarkRecorder recorder;
    public RecorderEventRelay(WatermarkRecorder recorder) {
      this.recorder = recorder;
    }

    @Override
    public void onComplete() {
      if (recorder.handler != null)
        recorder.handler.post(new Runnable() {
          @Override
          public void run() {
            // The result is read from recorder.recorder.mainProcessor.output before release() runs
            // in the same runnable; if the inner recorder is already null, no result is delivered
            // but release still happens.
            if (recorder.callback != null && recorder.recorder != null)
              recorder.callback.onResult(recorder.recorder.mainProcessor.output.result);
            recorder.release();
          }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onError(Recorder.RecorderError recorderError, String s) {
      int tag = WatermarkRecorder.STATE_IDLE;
      e_2.b(new StringBuilder().append(new String(new byte[]{}, StandardCharsets.UTF_8)).append(recorderError), new String(new byte[]{}, StandardCharsets.UTF_8), s, "");
      if (recorder.handler != null)
        recorder.handler.post(new Runnable() {
          @Override
          public void run() {
            if (recorder.callback != null)
              recorder.callback.onFailure();
            recorder.release();
          }
        });
    }

    @Override
    public void onSectionFinished(int i) {

    }

    @Override
    public void onFatalError(Recorder.RecorderError recorderError, String s) {
      int tag = WatermarkRecorder.STATE_IDLE;
      // Unlike onError, this path writes through FileLogger.logEvent with the error appended to
      // the message.
      FileLogger.logEvent("", new StringBuilder().append(new String(new byte[]{}, StandardCharsets.UTF_8)).append(recorderError).toString());
      if (recorder.handler != null)
        recorder.handler.post(new Runnable() {
          @Override
          public void run() {
            if (recorder.callback != null)
              recorder.callback.onFailure();
            recorder.release();
          }
        });
    }

    @Override
    public void onStopped() {
      // onStopped neither notifies the callback nor releases the recorder.
      int tag = WatermarkRecorder.STATE_IDLE;
      FileLogger.logEvent("", new String(new byte[]{}, StandardCharsets.UTF_8));
    }
  }
