/*
 * Forwards processor progress and errors for a WatermarkRecorder to its callback, posting each
 * event onto the recorder's handler so the callback runs on that handler's thread; when the
 * handler is null the event is dropped.
 */
package app.recorder;

import androidx.browser.trusted.e_2;

import com.obleno.recordlib.service.model.base.Processor;

import java.nio.charset.StandardCharsets;

public class ProgressCallback implements Processor.InfoListener {
  public final WatermarkRecorder recorder;
  public ProgressCallback(WatermarkRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void onPrepared() {

  }

  @Override
  public void onStarted() {

  }

  @Override
  public void onStopped() {

  }

  @Override
  public void onProgress(final long position, final long total) {
    if (recorder.handler != null)
      recorder.handler.post(new Runnable() {
        @Override
        public void run() {
          if (recorder.callback != null) {
            // A mixRatio other than 1 maps progress into the top share of the range: with mixRatio
            // 0.5, position 50 of total 100 gives 50*100*0.5/100 + 50 = 75, so this stage runs
            // from 50 to 100.
            if (recorder.mixRatio != 1)
              recorder.callback.onProgress((int) (position * 100L * recorder.mixRatio / total + (1.0F - recorder.mixRatio) * 100.0F));
            else
              recorder.callback.onProgress((int) (100L * position / total));
          }
        }
      });
  }

  @Override
  public void onQosStats(Processor.QosStats qosStats) {

  }

  @Override
  public void onError(int i, String s) {
    int tag = WatermarkRecorder.STATE_IDLE;
    e_2.b(new StringBuilder(), new String(new byte[]{}, StandardCharsets.UTF_8), s, "");
    if (recorder.handler != null)
      recorder.handler.post(new Runnable() {
        @Override
        public void run() {
          // The recorder is released after the failure has been reported.
          if (recorder.callback != null)
            recorder.callback.onFailure();
          recorder.release();
        }
      });
  }
}
