/*
 * For users below level 10, posts one chat-up live guide message as the user's own and reports
 * stat 1645. At level 10 or above it clears all pending callbacks on mainHandler7 instead.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.StatsReporter;

import com.app.immsg.msg.ChatUpLiveGuideMessage;
import com.app.immsg.msg.base.BaseContent;
import com.plusme.live.R;

public class LiveGuideTask implements Runnable {
    public final LiveRoomFragment3 fragment;

    public LiveGuideTask(LiveRoomFragment3 liveRoomFragment3) {
        fragment = liveRoomFragment3;
    }

    @Override
    public void run() {
        LiveRoomFragment3 f = fragment;

        String tag = LiveRoomFragment3.TAG4;

        if (UserManager.instance.getCurrentUser().getLevel() >= 10L) {
            f.mainHandler7.removeCallbacksAndMessages(null);
        } else {
            BaseContent guide = new ChatUpLiveGuideMessage(ResourceProvider.getInstance().getString(R.string.ghk));
            // The message is flagged as the user's own before it goes to onRongMessageSent.
            guide.setIsMine(true);
            f.onRongMessageSent(guide);
            // Unlike the repeating tip tasks, this task never reschedules itself.
            StatsReporter.report(1645, "");
        }
    }

}
