/*
 * Accepts only status 1 with a GameListResult, then copies its items and extras into the
 * CallTimer. Removing updateRunnable before posting it leaves at most one copy pending from this
 * path, even when replies arrive close together.
 */
package app.rendabex.dialog;

import app.media2.ResultCallback;
import app.request16.GameListRequest.GameListResult;

import java.util.ArrayList;

import rendabex.CallTimer;

/**
 * 列表更新监听类
 */
public class ListUpdateListener implements ResultCallback {
  public final CallTimer callTimer;
  public ListUpdateListener(CallTimer timer) {
    this.callTimer= timer;
  }

  @Override
  public void onResult(int status, Object object) {
    if (status == 1 && object != null && object instanceof GameListResult) {
      GameListResult gameListResult = (GameListResult) object;
      callTimer.itemList = (ArrayList) gameListResult.items;
      callTimer.extraList= (ArrayList) gameListResult.extras;
      callTimer.handler.removeCallbacks(callTimer.updateRunnable);
      callTimer.handler.post(callTimer.updateRunnable);
    }
  }
}
