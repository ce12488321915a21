/*
 * Receives the outcomes of FanGroupNameDialog for one item of BagGoodsFragment. Reaching the limit
 * opens the recharge screen from the fragment's activity, and a successful group update removes
 * the captured item from the fragment.
 */
package app.dratanix.ui;

import app.bag.BagGoodsFragment;
import app.feed2.FanGroupNameDialog;
import app.live.model.LiveTaskItem;
import app.util.ActivityLauncher;
import app.live.chat.RechargeActivity;
import app.navigation.SessionManager;
import api.model.StatsInfo;

public class FragmentCallback implements FanGroupNameDialog.OnGroupNameChangeListener {
    public final BagGoodsFragment owner;
    public final LiveTaskItem item;

    public FragmentCallback(BagGoodsFragment bagGoodsFragment, LiveTaskItem liveTaskItem) {
        this.owner = bagGoodsFragment;
        this.item = liveTaskItem;
    }

    @Override // app.feed2.FanGroupNameDialog.OnGroupNameChangeListener
    public void onLimitReached() {
        ((ActivityLauncher) SessionManager.getInstance().session).getClass();
        RechargeActivity.start(this.owner.attachedActivity, -1, 12, 207, null);
    }

    @Override // app.feed2.FanGroupNameDialog.OnGroupNameChangeListener
    public void onGroupUpdated(StatsInfo statsInfo) {
        this.owner.removeItem(this.item);
    }
}
