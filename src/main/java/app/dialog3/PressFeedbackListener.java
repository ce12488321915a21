/*
 * Drives the hold-to-record button of a VoiceRecordDialog. Pressing resets the timer and buffer
 * and posts VoiceChangeTask to start recording. Releasing or cancelling starts playback. Every
 * other action only updates the hint image.
 */
package app.dialog3;

import android.view.MotionEvent;
import android.view.View;

import app.text3.ViewUtils;
import app.util3.HandlerThreads;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PressFeedbackListener implements View.OnTouchListener
{
  public final VoiceRecordDialog host;

  public PressFeedbackListener(VoiceRecordDialog paramCreatorVoiceRecordingDialog)
  {
    this.host = paramCreatorVoiceRecordingDialog;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    int action = paramMotionEvent.getAction();
    // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL, so moves and other actions
    // reach the first branch.
    if (action != 0)
    {
      if (action != 1)
      {
        if (action != 3)
        {
          VoiceRecordDialog.sendTouchHint(host, R.drawable.bme);
          // Every branch returns true. Consuming ACTION_DOWN is what makes the view receive the
          // rest of the gesture.
          return true;
        }
        VoiceRecordDialog.sendTouchHint(host, R.drawable.bmg);
        host.startPlayback();
        return true;
      }
      VoiceRecordDialog.sendTouchHint(host, R.drawable.bmg);
      host.startPlayback();
      return true;
    }
    VoiceRecordDialog.sendTouchHint(host, R.drawable.bmf);
    // The initial timer text is built by XORing these bytes with a two-byte key used in turn.
    byte[] bytes = {51, -40, 54, -124};
    byte[] key = {3, -9};
    for (int i = 0, k = 0; i < bytes.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      bytes[i] ^= key[k];
    }
    host.timerText.setAppText(new String(bytes, StandardCharsets.UTF_8));
    // The counter and buffer are cleared before recording is posted, so a new press never
    // continues the previous take.
    host.elapsedSeconds = 0L;
    host.recordBuffer.reset();
    HandlerThreads.postPrimary(new VoiceChangeTask(host));
    host.updateTimer();
    ViewUtils.setTextWithID(R.string.bbx, this.host.hintText);
    return true;
  }
}
