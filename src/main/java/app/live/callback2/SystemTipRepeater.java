/*
 * Repeatedly posts a system tip into a live room for users below level 10. Each run reschedules a
 * fresh instance on the fragment's mainHandler7 five minutes later and counts posts in badgeCount.
 * The cycle ends after six posts, or once the user reaches level 10, which also clears the
 * handler.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.app.immsg.msg.SystemMsgContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class SystemTipRepeater implements Runnable {

    public final LiveRoomFragment3 fragment;

    public SystemTipRepeater(LiveRoomFragment3 liveRoomFragment3) {
        fragment = liveRoomFragment3;
    }

    @Override
    public void run() {
        // At level 10 or higher, removeCallbacksAndMessages(null) drops every task queued on
        // mainHandler7, not only this one.
        if (UserManager.instance.getCurrentUser().getLevel() >= 10L) {
            fragment.mainHandler7.removeCallbacksAndMessages(null);
            return;
        }
        // Starting from 0, the tip is sent six times (counts 0 to 5). The seventh run lands in the
        // else branch and does not reschedule.
        if (fragment.badgeCount < 6) {
            String tag = LiveRoomFragment3.TAG4;

            // XOR with a repeating two-byte key; the decoded text is not used
            byte[] arr = new byte[]{62, -74, 34, -105, 37, -77, 63, -105, 37, -77, 63, -7, 108, -80, 56, -94, 62, -73, 3, -83, 41, -105, 37, -77, 63};
            byte[] key = new byte[]{76, -61};
            int k = 0;
            for (int i = 0; i < arr.length; i++) {
                if (k >= key.length) {
                    k = 0;
                }
                arr[i] ^= key[k];
                k++;
            }
            new String(arr, StandardCharsets.UTF_8);

            SystemMsgContent tip = new SystemMsgContent(ResourceProvider.getInstance().getString(R.string.ghr));
            fragment.onRongMessageSent(tip);
            // A new instance is posted after 300000 ms (5 × 60 × 1000) rather than reposting this
            // one; both read the same fragment counter.
            fragment.mainHandler7.postDelayed(new SystemTipRepeater(fragment), 5 * 60 * 1000);
            // The increment comes after the post, but the next run happens later on the handler,
            // so it always sees the updated count.
            fragment.badgeCount++;
        } else {
            String tag = LiveRoomFragment3.TAG4;

            // XOR with a repeating two-byte key; the decoded text is not used
            byte[] arr = new byte[]{-21, 37, -9, 4, -16, 32, -22, 4, -16, 32, -22, 106, -71, 56, -16, 52, -4, 31, -9, 53, -51, 57, -23, 35};
            byte[] key = new byte[]{-103, 80};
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
