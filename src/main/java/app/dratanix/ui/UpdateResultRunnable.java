/*
 * Applies the reply of a profile request to one item of BagGoodsFragment on the main thread. It
 * clears the loading flag for mode and finds the item by key. It treats the reply as success only
 * when result is 1 and the payload is a ProfileResponse.Profile whose status is 1. On success it
 * sets the item's remaining seconds, starts polling if it is not running, shows a toast and
 * updates the user's level. Every other outcome refreshes the item's state and shows the iqn
 * toast, and a Profile whose status is not 1 also opens the recharge screen.
 */
package app.dratanix.ui;

import com.plusme.live.R;

import app.session.UserManager;
import app.bag.BagGoodsFragment;
import app.live.model.LiveTaskItem;
import app.live.chat.RechargeActivity;
import app.net.ProfileResponse;

public final class UpdateResultRunnable implements Runnable {
    public final int mode;
    public final BagGoodsFragment owner;
    public final int result;
    public final Object payload;
    public final String key;

    @Override // java.lang.Runnable
    public final void run() {
        BagGoodsFragment bagGoodsFragment = this.owner;
        int mode = this.mode;
        String key = this.key;
        int result = this.result;
        Object payload = this.payload;
        String logTag = BagGoodsFragment.argKey;
        // Cleared first, so the row stops showing as loading whatever the outcome.
        bagGoodsFragment.setLoadingFlag(mode, false);
        LiveTaskItem findItemById = bagGoodsFragment.findItemById(key);
        if (result != 1 || payload == null || !(payload instanceof ProfileResponse.Profile)) {
            bagGoodsFragment.notifyItemState(findItemById, mode);
            androidx.appcompat.view.menu.a_2.w(R.string.iqn, bagGoodsFragment.attachedActivity, 0);
            return;
        }
        ProfileResponse.Profile profile = (ProfileResponse.Profile) payload;
        if (profile.status == 1) {
            // The profile's level is stored as the item's remaining seconds.
            findItemById.remainingSeconds = profile.level;
            bagGoodsFragment.updateItemState(findItemById, 0, true);
            // compareAndSet lets only the first success post pollRunnable, so a second polling
            // loop is not started.
            if (bagGoodsFragment.pollingActive.compareAndSet(false, true)) {
                bagGoodsFragment.mainHandler.post(bagGoodsFragment.pollRunnable);
            }
            androidx.appcompat.view.menu.a_2.w(R.string.iqo, bagGoodsFragment.attachedActivity, 0);
            UserManager.instance.setLevel(profile.score);
            return;
        }
        // Status other than 1 means the profile request was answered without success, so recharge
        // is offered after the toast.
        bagGoodsFragment.notifyItemState(findItemById, mode);
        androidx.appcompat.view.menu.a_2.w(R.string.iqn, bagGoodsFragment.attachedActivity, 0);
        RechargeActivity.start(bagGoodsFragment.attachedActivity, -1, 7, 901, null);
    }

    public UpdateResultRunnable(BagGoodsFragment bagGoodsFragment, int mode, String key, int result, Object payload) {
        this.owner = bagGoodsFragment;
        this.mode = mode;
        this.key = key;
        this.result = result;
        this.payload = payload;
    }
}
