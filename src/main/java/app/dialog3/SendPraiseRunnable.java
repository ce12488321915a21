/*
 * Sends one batched praise message for a GameView. It skips the send if the view is inactive or
 * now shows another target. Otherwise it packs the counted praises, the first-in flag and the
 * current user into a PraiseMsgContent and resets the counters.
 */
package app.dialog3;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import app.session.UserManager;
import com.app.immsg.msg.PraiseMsgContent;

public class SendPraiseRunnable implements Runnable {
    public final GameView host;
    public final String targetId;

    public SendPraiseRunnable(GameView host, String targetId) {
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        // An empty targetId skips the target comparison, so only host.active decides.
        if (!host.active || !TextUtils.isEmpty(targetId) && !targetId.equals(host.currentTargetId)) {
            return;
        }
        PraiseMsgContent content = new PraiseMsgContent(
                host.praiseFrom,
                host.praiseTo,
                host.praiseCount,
                host.praiseType,
                0,
                UserManager.instance.getUserId()
        );
        content.setFirst(host.firstIn);
        host.setIsFirstIn(0);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
        host.praiseCount = 0;
    }
}
