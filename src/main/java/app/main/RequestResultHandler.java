/*
 * Handles the result of a live-room request for a LiveRoomActivity. On success it marks the room
 * as finishing, may post a delayed action, reloads room info and reports a share event with status
 * 1. Code 1006 outside audio-only mode, and code 4101, report status 18 and show an error dialog.
 * Every other code reports status 18 without a dialog.
 */
package app.main;

import app.chat.util.ChatUtils;
import app.live.ui3.DelayedActionRunnable;
import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RequestResultHandler implements ResultCallback {

    public final LiveRoomActivity activity;

    public RequestResultHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, Object data) {

        // Code 1006 counts as success only while the activity is in audio-only mode. Code 200
        // needs non-null JSONObject data.
        if ((code == 200 && data != null && data instanceof JSONObject) || (code == 1006 && activity.audioOnly)) {
            JSONObject json = (JSONObject) data;
            // The flag is set immediately before it is tested, so in practice the post below
            // depends only on isBlocked.
            activity.finishing.set(true);
            if (activity.finishing.get() && activity.isBlocked.get()) {
                // The runnable is posted rather than run directly, so it executes later on the
                // handler's thread.
                activity.mainHandler.post(new DelayedActionRunnable(activity, 1));
            }
            activity.loadRoomInfo();

            String sessicnUrl = activity.getSessionUrl();
            // 600 and 1 are the event and status values sent on success; the failure branches send
            // 600 with 18.
            ChatUtils.reportShareEvent(sessicnUrl, activity.liveType, 600, 1,
                    "", activity.callType);
        } else if (code == 1006) {

            // Reached for code 1006 when the activity is not in audio-only mode.
            String sessicnUrl = activity.getSessionUrl();

            ChatUtils.reportShareEvent(sessicnUrl, activity.liveType, 600, 18,
                    androidx.appcompat.view.menu.a_2.h(code, ""), activity.callType);

            // The dialog is shown through runOnUiThread, so it is built on the UI thread whichever
            // thread delivers the result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiveRoomActivity.showErrorDialog(activity, code);
                }
            });
        } else if (code == 4101) {
            // Code 4101 is handled the same way as non-audio-only 1006: it is reported, and then
            // the error dialog is shown.
            String sessionUrl = activity.getSessionUrl();

            ChatUtils.reportShareEvent(sessionUrl, activity.liveType, 600, 18,
                    androidx.appcompat.view.menu.a_2.h(code, ""), activity.callType);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiveRoomActivity.showErrorDialog(activity, code);
                }
            });
        } else {

            // Any other code, such as 500, is reported with status 18 but shows no dialog to the
            // user.
            String sessionUrl = activity.getSessionUrl();

            ChatUtils.reportShareEvent(sessionUrl, activity.liveType, 600, 18,
                    androidx.appcompat.view.menu.a_2.h(code, ""), activity.callType);
            byte[] keyBytes = {};
            byte[] keyMask = {103, -117};
            int i = 0;
            int j = 0;
            while (i < 4) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(keyBytes, charset);
            byte[] valueBytes = {};
            byte[] valueMask = {-89, -116};
            int k = 0;
            int m = 0;
            while (k < 10) {
                if (m >= 2) {
                    m = 0;
                }
                valueBytes[k] ^= valueMask[m];
                k++;
                m++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            new String(valueBytes, charset1);
        }
    }
}
