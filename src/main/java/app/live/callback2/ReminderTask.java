/*
 * Repeatedly posts the R.string.ghw system tip into a live room for users below level 10. Each run
 * schedules a new instance on mainHandler7 five minutes later, with retryCount4 counting posts.
 * The cycle stops after six posts or at level 10, when the handler's queue is cleared.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.app.immsg.msg.SystemMsgContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ReminderTask implements Runnable {

    public final LiveRoomFragment3 fragment;

    public ReminderTask(LiveRoomFragment3 liveRoomFragment3) {
        fragment = liveRoomFragment3;
    }

    @Override
    public void run() {
        if (UserManager.instance.getCurrentUser().getLevel() >= 10L) {
            // Passing null clears every callback and message on mainHandler7, including tasks
            // posted by other code.
            fragment.mainHandler7.removeCallbacksAndMessages(null);
            return;
        }
        // With retryCount4 at 0, runs one to six send the tip. The seventh run sees 6, goes to the
        // else branch and schedules nothing more.
        if (fragment.retryCount4 < 6) {
            String tag = LiveRoomFragment3.TAG4;

            // XOR with a repeating two-byte key; the decoded text is not used
            byte[] arr = new byte[]{105, 13, 117, 44, 114, 8, 104, 44, 114, 8, 104, 66, 59, 11, 111, 25, 105, 12, 79, 15, 116, 44, 114, 8, 104};
            byte[] key = new byte[]{27, 120};
            int k = 0;
            for (int i = 0; i < arr.length; i++) {
                if (k >= key.length) {
                    k = 0;
                }
                arr[i] ^= key[k];
                k++;
            }
            new String(arr, StandardCharsets.UTF_8);

            SystemMsgContent systemTip = new SystemMsgContent(ResourceProvider.getInstance().getString(R.string.ghw));
            fragment.onRongMessageSent(systemTip);
            // A fresh ReminderTask is posted 300000 ms later; it reads the same fragment counter.
            fragment.mainHandler7.postDelayed(new ReminderTask(fragment), 5 * 60 * 1000);
            fragment.retryCount4++;
        } else {
            String tag = LiveRoomFragment3.TAG4;

            // XOR with a repeating two-byte key; the decoded text is not used
            byte[] arr = new byte[]{-26, -124, -6, -91, -3, -127, -25, -91, -3, -127, -25, -53, -76, -103, -3, -107, -15, -91, -29, -98, -64, -104, -28, -126};
            byte[] key = new byte[]{-108, -15};
            int k = 0;
            for (int i = 0; i < arr.length; i++) {
                if (k >= key.length) {
                    k = 0;
                }
                arr[i] ^= key[k];
                k++;
            }
            new String(arr, StandardCharsets.UTF_8);
        }
    }
}
