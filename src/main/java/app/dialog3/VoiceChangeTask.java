/*
 * Runs on the primary handler when a recording press begins. It walks from the dialog to its
 * AudioRecorder, call controller and stream engine, and starts voice-change recording there. If
 * the controller or the engine is null, it does nothing.
 */
package app.dialog3;

import app.camera.core.AudioRecorder;
import app.call.CallController;
import app.live.LiveStreamEngine;
import app.live.VoiceChangeCallback;

public class VoiceChangeTask implements Runnable
{
  public final VoiceRecordDialog host;

  public VoiceChangeTask(VoiceRecordDialog paramCreatorVoiceRecordingDialog)
  {
    this.host = paramCreatorVoiceRecordingDialog;
  }

  public void run()
  {
    AudioRecorder recorder = host.host;
    // The callback overrides nothing, so it only satisfies the engine's parameter.
    VoiceChangeCallback callback = new VoiceChangeCallback() {
    };
    CallController controller = recorder.callController;
    if (controller != null) {
      LiveStreamEngine engine = controller.engine;
      if (engine != null) {
        engine.startRecordVoiceChange(callback);
      }
    }
  }
}
