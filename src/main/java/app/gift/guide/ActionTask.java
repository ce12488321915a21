/*
 * Defers one of two result handlers as a Runnable, chosen by kind. The BonusFilter constructor
 * sets kind 0, and run forwards the stored values unchanged to BonusFilter.handleBonusResult. The
 * BagGoodsFragment constructor sets kind 1, and run applies a token result to a fragment item: it
 * clears the item's loading flag, updates item state or the listener, can start polling, and shows
 * a toast. The same six final fields carry different values in each branch, so they are read back
 * with the casts that match the constructor used.
 */
package app.gift.guide;

import app.bag.BagGoodsFragment;
import app.live.model.LiveTaskItem;
import app.net.TokenResponse;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.plusme.live.R;

public final class ActionTask implements Runnable {
    public final Object target;
    public final int position;
    public final Object extra;
    public final int action;
    public final Object data;
    /**
     * Set only by the constructors, 0 or 1; run sends any value other than 0 to the fragment
     * branch.
     */
    public final int kind; // kind selects the switch branch

    public ActionTask(BonusFilter filter, BonusFilter.Callback callback,
                      int pos, Object payload, int mode) {
        this.kind = 0;
        this.target = filter;
        this.extra = callback;
        this.position = pos;
        this.data = payload;
        this.action = mode;
    }

    public ActionTask(BagGoodsFragment fragment, int pos, String id,
                      int code, Object extra) {
        this.kind = 1;
        this.target = fragment;
        this.position = pos;
        this.extra = id;
        this.action = code;
        this.data = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BonusFilter filter = (BonusFilter) target;
                BonusFilter.handleBonusResult(filter, (BonusFilter.Callback) extra,
                        position, data, action);
                return;
            }
            default: {
                BagGoodsFragment fragment = (BagGoodsFragment) target;
                int pos = position;
                String id = (String) extra;
                int code = action;
                Object extra = data;
                String key = BagGoodsFragment.argKey;
                // The loading flag is cleared before the result is checked, so it ends up false on
                // success, on rejection and on failure alike.
                fragment.setLoadingFlag(pos, false);
                LiveTaskItem item = fragment.findItemById(id);
                // Success needs all three: code 1, an item found by id, and a Token payload.
                // Otherwise the else branch runs and passes the item, which may be null, to
                // notifyItemState.
                if (code == 1 && item != null && (extra instanceof TokenResponse.Token)) {
                    TokenResponse.Token token = (TokenResponse.Token) extra;
                    if (token.status == 1) {
                        // The token expiry is copied into the item before updateItemState, so the
                        // refresh sees the new remaining time.
                        item.remainingSeconds = token.expiry;
                        fragment.updateItemState(item, 0, true);
                        // compareAndSet posts pollRunnable only when pollingActive goes from false
                        // to true, so repeated successes do not queue extra polls while polling is
                        // active.
                        if (fragment.pollingActive.compareAndSet(false, true)) {
                            fragment.mainHandler.post(fragment.pollRunnable);
                        }
                        ToastUtils.showToastText(fragment.attachedActivity,
                                ResourceProvider.getInstance().getString(R.string.aef), 0);
                    } else {
                        // A status other than 1 leaves the item data unchanged and only reports
                        // the cleared loading flag to the listener, if one is set.
                        if (fragment.itemListener != null) {
                            fragment.itemListener.updateItem(item, fragment.getLoadingFlag(pos));
                        }
                        ToastUtils.showToastText(fragment.attachedActivity,
                                ResourceProvider.getInstance().getString(R.string.aee), 0);
                    }
                } else {
                    fragment.notifyItemState(item, pos);
                    ToastUtils.showToastText(fragment.attachedActivity,
                            ResourceProvider.getInstance().getString(R.string.iqn), 0);
                }
            }
        }
    }
}
