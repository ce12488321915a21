/*
 * Runs for DebugSettingsActivity while MessageRules.muted stays true. Every 100 ms it sends a
 * SessionRequest numbered from the activity's emoNum counter. After each send it posts message 51
 * to the activity's UI handler. The code sleeps inside a loop, so it has to run off the main
 * thread.
 */
package app.home2;

import android.os.SystemClock;

import com.beldetia.letter.data.UserInfo;

import app.ads.query.ChatMessageManager;
import app.ads.query.MessageRules;
import app.ads.query.UserInfoCallback;
import app.request13.SessionRequest;

public class PollingTask implements Runnable {
    public final DebugSettingsActivity owner;
    public final String uid;
    public final String token;

    public PollingTask(DebugSettingsActivity activity, String uid, String token) {
        this.owner = activity;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void run() {
        // Resetting the counter makes each run number its requests from 0.
        owner.emoNum = 0;
        // The flag is only read here, so the loop ends only when other code sets muted to false.
        while (MessageRules.muted) {
            SystemClock.sleep(100);
            DebugSettingsActivity activity = this.owner;
            // Post-increment: the first request carries "0", the next "1", and so on.
            SessionRequest request = new SessionRequest(uid, token, String.valueOf(activity.emoNum++), 1);
            request.serverTime = System.currentTimeMillis();
            // The callback ignores both outcomes, and the loop does not wait for a response before
            // the next send.
            ChatMessageManager.getInstance().submitHttpRequest(request, new UserInfoCallback() {
                @Override
                public UserInfo onResult(int code, SessionRequest sessionRequest) {
                    return null;
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
            owner.uiHandler.sendEmptyMessage(51);
        }
    }
}
