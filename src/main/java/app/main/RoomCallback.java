/*
 * Receives an asynchronous result and reposts it, with its code and this callback's request type,
 * to the UI thread as a RoomResponseTask.
 */
package app.main;

import app.media2.ResultCallback;

public class RoomCallback implements ResultCallback {
  public final LiveRoomActivity activity;
  public final int type;

  public RoomCallback(LiveRoomActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onResult(int code, Object data) {
    this.activity.runOnUiThread(new RoomResponseTask(this, data, code));
  }
}
