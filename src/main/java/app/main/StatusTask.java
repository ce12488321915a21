/*
 * Handles a recording-bridge state change: it sets the activity level to 2, reports the state as a
 * share event and decides whether to leave the room. State 4 shows a long toast with the session
 * title and app version code, reports an error and exits with reason 4. Any state then exits again
 * if the player is still recording.
 */
package app.main;

import android.widget.Toast;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.media2.MediaUtils;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class StatusTask implements Runnable {
  public final LiveRoomActivity.RecordBridge bridge;
  public final int state;

  public StatusTask(LiveRoomActivity.RecordBridge bridge, int state) {
    this.bridge = bridge;
    this.state = state;
  }

  @Override
  public void run() {
    LiveRoomActivity.setLevel(bridge.activity, 2);
    // The numeric state is sent as its decimal string.
    ChatUtils.reportShareEvent(bridge.activity.getSessionUrl(), bridge.activity.liveType,
        500, 16, state + "", bridge.activity.callType);

    // This branch does not return, so for state 4 a still-recording player also triggers the
    // second exitRoom call below.
    if (state == 4) {
      String fallbackTitle = bridge.activity.currentSessionTitle();
      int versionCode = MediaUtils.getVersionCode(bridge.activity);
      String formatted = ResourceProvider.getInstance().getFormattedString(R.string.kks, fallbackTitle, versionCode + "");
      ToastUtils.showToastText(AppManager.application, formatted, Toast.LENGTH_LONG);
      ChatUtils.reportErrorEvent(100, 1, bridge.activity.currentSessionTitle(), 0);
      bridge.activity.exitRoom(4, false, 0, false);
    }
    if (bridge.activity.playerController != null) {
      if (bridge.activity.playerController.isRecording()) {
        // A state of -1 exits with reason 5, and every other state exits with reason 6.
        if (state == -1) {
          bridge.activity.exitRoom(5, false, 0, false);
        } else {
          bridge.activity.exitRoom(6, false, 0, false);
        }
      }
    }
  }
}
