/*
 * Runs on the main thread, posted by ChatRankPresenter.postRefresh, to end the audience counter's
 * deferral and push the resulting counts. It acts only while the presenter has a room that is not
 * yet ready and an audience counter.
 */
package chat.rank;

import java.util.List;

import app.live.view2.LiveRoomView;

public class RefreshTask implements Runnable {

    public final ChatRankPresenter presenter;
    /**
     * Extra uids to merge into members; may be null, which is what postRefresh passes.
     */
    public final List userIds;
    public final int giftCount;

    public RefreshTask(ChatRankPresenter rankPresenter, List list, int i) {
        this.presenter = rankPresenter;
        this.userIds = list;
        this.giftCount = i;
    }

    @Override
    public void run() {
        LiveRoomView liveRoomView = this.presenter.liveRoom;
        if (liveRoomView != null) {
            if (!liveRoomView.isReady()) {
                ChatRankPresenter.AudienceCounter audience = this.presenter.audience;
                if (audience != null) {
                    List<String> list = this.userIds;
                    // Under the counter lock, and only on the first run while deferring: supplied
                    // uids, then queued joins, are added without duplicates, and queued leaves are
                    // removed last, so a queued leave wins over a supplied uid. Both queues are
                    // then cleared.
                    synchronized (audience) {
                        if (audience.deferring) {
                            audience.deferring = false;
                            if (list != null) {
                                for (String str : list) {
                                    if (!audience.members.contains(str)) {
                                        audience.members.add(str);
                                    }
                                }
                            }
                            for (String str2 : audience.pendingJoins) {
                                if (!audience.members.contains(str2)) {
                                    audience.members.add(str2);
                                }
                            }
                            for (String str3 : audience.pendingLeaves) {
                                audience.members.remove(str3);
                            }
                            audience.pendingJoins.clear();
                            audience.pendingLeaves.clear();
                        }
                    }
                    // Counts are pushed even when nothing was deferred; updateCounts keeps the
                    // larger gift count and lifts the total to the member count.
                    ChatRankPresenter rankPresenter = this.presenter;
                    int i = this.giftCount;
                    rankPresenter.updateCounts(i, i);
                }
            }
        }
    }
}
