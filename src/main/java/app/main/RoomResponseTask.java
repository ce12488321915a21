/*
 * Applies a server result to a LiveRoomActivity on the UI thread, after RoomCallback passes in the
 * response object and result code. Nothing happens once the activity is finishing or destroyed. A
 * response that is not an ApiResponse shows a timed toast and closes the room. For code 1 it saves
 * the room config, stores the response in an activity slot chosen by the callback type and updates
 * the private-pay config. It then takes either the cover-URL path (page sync, announcement rows,
 * live submission or screen recording, muted state) or the player-size path that ends in
 * checkLiveStatus. Codes 1008, 1005 and 4101 raise dialogs, and any other code toasts and
 * finishes.
 */
package app.main;

import android.text.TextUtils;
import android.view.View;

import app.session.MediaInfo;
import app.session.UserManager;

import com.plusme.live.R;

import app.live.ui3.ApiResponse;
import app.live.ui3.MutedStateTask;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.ui.listeners2.ToastHelper;

import app.support2.Preferences;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.crash.ViewUtils;
import app.dialog.ReportDialog;
import app.camera.core.AudioRecorder;

public class RoomResponseTask implements Runnable {
  /**
   * Supplies both the activity to update and the request type that decides which activity slot
   * receives the response.
   */
  public final RoomCallback callback;
  public final Object response;
  /**
   * Read only in the 1005 branch, where it is passed to showErrorDialog in place of apiResp.code.
   */
  public final int resultCode;

  public RoomResponseTask(RoomCallback owner, Object resp, int code) {
    this.callback = owner;
    this.response = resp;
    this.resultCode = code;
  }

  @Override
  public void run() {
    // The task runs later through runOnUiThread, so the activity may already be closing; this
    // guard keeps the task from touching its views then.
    if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
      final LiveRoomActivity activity = callback.activity;
      String tag = LiveRoomActivity.LOG_TAG;
      // Recorded for every response, before the response type is checked.
      activity.recordStat(3);

      // A null response also lands here, because instanceof is false for null.
      if (!(response instanceof ApiResponse)) {
        // XOR-decode the log arguments
        byte[] msgBytes = {57, -10};
        byte[] msgKey = {109, -80};
        int index = 0;
        int keyIndex = 0;
        // The key index wraps to zero at the key length, so the key repeats over longer input;
        // here both arrays have two bytes, so each byte meets the key byte at the same index.
        while (index < 2) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          msgBytes[index] ^= msgKey[keyIndex];
          index++;
          keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String msg = new String(msgBytes, charset);
        String[] args = new String[1];
        byte[] argBytes = {57};
        byte[] argKey = {8, -2};
        int argIndex = 0;
        int argKeyIndex = 0;
        // The argument is a single byte, so only the first key byte is ever used.
        while (argIndex < 1) {
          if (argKeyIndex >= 2) {
            argKeyIndex = 0;
          }
          argBytes[argIndex] ^= argKey[argKeyIndex];
          argIndex++;
          argKeyIndex++;
        }
        Charset argCharset = StandardCharsets.UTF_8;
        args[0] = new String(argBytes, argCharset);
        ToastHelper.showTimedToast(msg, args);
        // Returning right after finish also skips hiding the loading bar below.
        callback.activity.finish();
        return;
      }
      callback.activity.loadingBar.setVisibility(View.GONE);
      ApiResponse apiResp = (ApiResponse) response;
      if (apiResp.code == 1) {
        // The room config is saved before the type-specific handling, so it is stored for every
        // request type.
        Preferences.getInstance(AppManager.application).putString(Preferences.KEY_ROOM_CONFIG, apiResp.roomConfig);
        RoomCallback cb = callback;
        LiveRoomActivity room = cb.activity;
        // callStats may be absent, and then the stats and call type are not recorded.
        if (room.callStats != null) {
          room.callStats.statsInfo = apiResp.statsInfo;
          room.callStats.callType = cb.type;
        }
        RoomCallback cb2 = callback;
        int callType = cb2.type;
        // Type 2 goes to cacheA, 8 to audioSession, 10 to cacheD, 11 to cacheE, and every other
        // type, including 1 and 6, goes to audioSource.
        if (callType == 2) {
          cb2.activity.cacheA = apiResp;
        } else if (callType == 8) {
          cb2.activity.audioSession = apiResp;
          // The first time, stateCache is made as a copy of extras. After that the same map is
          // cleared and refilled, so any holder of that reference sees the new entries.
          if (cb2.activity.stateCache == null) {
            HashMap extras = callback.activity.audioSession.extras;
            cb2.activity.stateCache = new HashMap(extras);
          } else {
            cb2.activity.stateCache.clear();
            callback.activity.stateCache.putAll(callback.activity.audioSession.extras);
          }
          if (callback.activity.audienceController != null) {
            callback.activity.audienceController.applyCachedTopics(callback.activity.stateCache);
          }
        } else if (callType == 10) {
          cb2.activity.cacheD = apiResp;
        } else if (callType == 11) {
          cb2.activity.cacheE = apiResp;
        } else {
          cb2.activity.audioSource = apiResp;
        }
        cb2 = callback;
        // These fields are set for every type, and refresh runs only after all three private-pay
        // config fields are written.
        cb2.activity.hasRecorded = apiResp.recording;
        cb2.activity.privatePayController.config.enabled = apiResp.enabled;
        cb2.activity.privatePayController.config.shareUrl = apiResp.shareUrl;
        cb2.activity.privatePayController.config.shareTitle = apiResp.shareTitle;
        cb2.activity.privatePayController.refresh();
        // A non-empty coverUrl takes this early-return path, so checkLiveStatus runs here only for
        // audio-only rooms and the player-size handling below is skipped.
        if (!TextUtils.isEmpty(apiResp.coverUrl)) {
          cb2 = callback;
          cb2.activity.syncPageState();
          if (callback.activity.audioOnly) {
            callback.activity.checkLiveStatus();
          }

          if (callback.activity.audienceController != null) {
            callback.activity.audienceController.updateAnnouncementRow();
            callback.activity.audienceController.initInviteView();
          }

          // Submission or recording happens only when the current user's signature passes
          // containsNoBlockedWord and the activity is active.
          if (LiveRoomActivity.containsNoBlockedWord(UserManager.instance.getCurrentUser().signature)) {
            if (callback.activity.isActive()) {
              // A non-zero flagA starts screen recording. Otherwise a live submission happens only
              // with a non-empty roomId or roomType 16.
              if (callback.activity.flagA != 0) {
                callback.activity.dismissGiftFragment();
                callback.activity.startScreenRecord();
              } else {
                boolean needSubmit = !TextUtils.isEmpty(callback.activity.roomId) || callback.activity.roomType == 16;
                if (needSubmit) {
                  callback.activity.dismissGiftFragment();
                  callback.activity.audienceController.submitLive();
                }
              }
            }
          }

          if (callback.activity.currentSession() != null && callback.activity.currentSession().muted) {
            // The muted state is applied 200 ms later through the activity's handler.
            callback.activity.mainHandler.postDelayed(new MutedStateTask(callback.activity), 200L);
          }
          return;
        }

        cb2 = callback;
        // Only types 1 and 6 adjust the player. A missing session counts as size 0, which clears
        // both the min and max sizes.
        if (cb2.type == 1 || cb2.type == 6) {
          ApiResponse session = cb2.activity.currentSession();
          int pcm = (session != null) ? session.minSize : 0;
          if (pcm == 0 && cb2.activity.playerController != null) {
            cb2.activity.playerController.clearMinSize();
          }
          session = callback.activity.currentSession();
          pcm = (session != null) ? session.maxSize : 0;
          if (pcm == 0 && callback.activity.playerController != null) {
            callback.activity.playerController.clearMaxSize();
          }
          if (cb2.activity.playerController != null) {
            AudioRecorder.Mode mode = cb2.activity.playerController.mode;
            // A controller still PENDING or CONNECTING is forced into mode 1.
            if (mode == AudioRecorder.Mode.PENDING || mode == AudioRecorder.Mode.CONNECTING) {
              cb2.activity.playerController.switchMode(1, false);
            }
          }
        }

        callback.activity.checkLiveStatus();
      } else if (apiResp.code == 1008) {
        // A server-supplied tipText wins, and a message is built only when it is empty.
        String info = apiResp.tipText;
        if (TextUtils.isEmpty(info)) {
          ApiResponse session = callback.activity.currentSession();
          long remainingSeconds;
          if (session != null) {
            remainingSeconds = session.remainingSeconds;
          } else {
            remainingSeconds = 0L;
          }
          // A remainingSeconds of -1 selects the R.string.ix form with nickname and user id and no
          // duration. A missing session gives 0 and takes the day-count form.
          if (remainingSeconds == -1L) {
            info = ResourceProvider.getInstance().getFormattedString(R.string.ix, UserManager.instance.getCurrentUser().nickname, UserManager.instance.getCurrentUser().userId);
          } else {
            // round up to whole days, at least one
            int days = (int) Math.ceil(remainingSeconds / 86400.0F);
            // The division is in float, so 90000 s becomes about 1.04 days and rounds up to 2. A
            // value of 0 gives 0, which is clamped to 1.
            String remaining = ViewUtils.appendStringResource(R.string.dhn, androidx.media3.exoplayer.drm.a_2.a(days < 1 ? 1 : days));
            info = ResourceProvider.getInstance().getFormattedString(R.string.iw, UserManager.instance.getCurrentUser().nickname, UserManager.instance.getCurrentUser().userId, remaining);
          }
        }
        // The title is written onto the detail object that ReportDialog then shows.
        apiResp.getDetail().title = info;
        LiveRoomActivity room = callback.activity;
        MediaInfo detail = apiResp.getDetail();
        int detailType = detail.type;
        // A dialogType of zero or less falls back to 2.
        int dialogType = detailType > 0 ? detailType : 2;
        new ReportDialog(room, detail, dialogType).show();
      } else if (apiResp.code == 1005) {
        // Unlike 4101, this passes the callback's resultCode rather than the response code.
        LiveRoomActivity.showErrorDialog(callback.activity, resultCode);
      } else if (apiResp.code == 4101) {
        LiveRoomActivity.showErrorDialog(callback.activity, apiResp.code);
      } else {
        // XOR-decode the log arguments
        byte[] msgBytes = {-106, 47};
        byte[] msgKey = {-62, 105};
        int index = 0;
        int keyIndex = 0;
        while (index < 2) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          msgBytes[index] ^= msgKey[keyIndex];
          index++;
          keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String msg = new String(msgBytes, charset);
        String[] args = new String[1];
        byte[] argBytes = {127};
        byte[] argKey = {78, -64};
        int argIndex = 0;
        int argKeyIndex = 0;
        while (argIndex < 1) {
          if (argKeyIndex >= 2) {
            argKeyIndex = 0;
          }
          argBytes[argIndex] ^= argKey[argKeyIndex];
          argIndex++;
          argKeyIndex++;
        }
        Charset argCharset = StandardCharsets.UTF_8;
        args[0] = new String(argBytes, argCharset);
        // Unrecognised codes end the room the same way as a non-ApiResponse result.
        ToastHelper.showTimedToast(msg, args);
        callback.activity.finish();
      }
    }
  }
}
