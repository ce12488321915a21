/*
 * Runs on the primary handler when a recording press begins. It walks from the dialog to its
 * call controller, the controller's AudioRecorder and its stream engine, and starts voice-change
 * recording there. If any of them is null, it does nothing.
 */
package app.dialog3;

import app.camera.core.AudioRecorder;
import app.call.CallController;
import app.live.LiveStreamEngine;
import app.live.VoiceChangeCallback;
import chat.ChatListener;

public class VoiceChangeTask implements Runnable, ChatListener.Callback.Owner
{
  public final VoiceRecordDialog host;

  public VoiceChangeTask(VoiceRecordDialog paramCreatorVoiceRecordingDialog)
  {
    this.host = paramCreatorVoiceRecordingDialog;
  }

  public long getWavFileHandle()
  {
    return host.wavFileHandle;
  }

  public void run()
  {
    CallController controller = host.host;
    // The engine writes each changed buffer into this dialog's WAV file through the callback.
    VoiceChangeCallback callback = new ChatListener.Callback(this);
    AudioRecorder recorder = controller != null ? controller.mediaSession : null;
    if (recorder != null) {
      LiveStreamEngine engine = recorder.engine;
      if (engine != null) {
        engine.startRecordVoiceChange(callback);
      }
    }
  }
}
