/*
 * Finishes a seat follow request on the presenter's handler thread. While the activity is alive,
 * it reports a stat chosen by the seat's pending flag and the follow flag, then clears the
 * presenter's busy flag. On success it either stores the new pending state and posts a
 * BeamIndexTask to redraw the seat, or shows a message.
 */
package app.vcall.ui;

import com.plusme.live.R;

import java.util.List;

import app.audience.EmojiPreviewQueue;
import app.audience.HomeCardLayout;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.live.room.BaseActivity;
import app.request3.BeamInfoRequest;
import app.util.StatsReporter;

public final class FollowResultTask implements Runnable {
    public final NineBeamVcallControl owner;
    public final boolean wasFollowing;
    public final Object result;
    public final int position;
    public final int resultCode;

    public FollowResultTask(NineBeamVcallControl owner, int position, boolean wasFollowing, int resultCode, Object result) {
        this.owner = owner;
        this.position = position;
        this.wasFollowing = wasFollowing;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public final void run() {
        NineBeamVcallControl owner = this.owner;
        int position = this.position;
        boolean wasFollowing = this.wasFollowing;
        int resultCode = this.resultCode;
        Object result = this.result;
        BaseActivity activity = (BaseActivity) owner.context;
        // Either destroyed flag or isFinishing counts as gone; in that case isShowing stays as
        // FollowClickListener set it.
        boolean isFinishing = activity.destroyed || activity.isDestroyed()
                || ((BaseActivity) owner.context).isFinishing();

        // Ignore the result once the hosting activity is gone
        if (!isFinishing) {
            List<EmojiPreviewQueue> seats = owner.seatList;
            // The size check guards only the stat. For example, a pending seat with wasFollowing
            // true reports 161043, and a non-pending seat with false reports 161042.
            if (seats != null && seats.size() > position) {
                if (owner.seatList.get(position).pending) {
                    if (wasFollowing) {
                        StatsReporter.report(161043, "");
                    } else {
                        StatsReporter.report(161041, "");
                    }
                } else {
                    if (wasFollowing) {
                        StatsReporter.report(161044, "");
                    } else {
                        StatsReporter.report(161042, "");
                    }
                }
            }

            // Cleared whenever the activity is alive, whether the request succeeded or not.
            owner.isShowing = false;

            if (resultCode == 1 && result != null) {
                BeamInfoRequest.BeamInfo resp = (BeamInfoRequest.BeamInfo) result;
                // Only level 1 changes the seat; the event's last value is 2 when enabled and 1
                // otherwise.
                if (resp.level == 1) {
                    ChatUtils.reportErrorEvent(
                            32,
                            1,
                            owner.getRoomId(),
                            resp.enabled ? 2 : 1);

                    // The seat's pending flag takes the server's enabled value, which the next
                    // click inverts again.
                    owner.seatList.get(position).pending = resp.enabled;
                    HomeCardLayout l = (HomeCardLayout) owner.speakingListHandler.host;
                    l.mainHandler.post(new BeamIndexTask(l, position));
                } else {
                    ViewUtils.showMessage(
                            R.string.glz,
                            AppManager.application,
                            0);
                }
            }
        }
    }
}
