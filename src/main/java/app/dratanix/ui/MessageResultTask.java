/*
 * Runnable that applies the result of an item action to a BagGoodsFragment after clearing its
 * loading flag for actionType. Only code 1 with a NameResponse.Title counts as success. On success
 * the found item's state is set with 0 and true, the ank message shows, and actionType 29 also
 * notifies ChangeNotifier listeners with 0. Anything else refreshes the item dialog with the
 * current loading flag and shows the anj message.
 */
package app.dratanix.ui;

import app.bag.BagGoodsFragment;
import app.dialog12.BagItemDialog;
import app.flash2.ChangeNotifier;
import app.live.model.LiveTaskItem;
import app.net.NameResponse;

import com.plusme.live.R;

public class MessageResultTask implements Runnable {
    public final BagGoodsFragment fragment;
    public final int actionType;
    public final String itemId;
    public final int code;
    public final Object result;

    public MessageResultTask(BagGoodsFragment bagGoodsFragment, int i, String str, int i2, Object obj) {
        this.fragment = bagGoodsFragment;
        this.actionType = i;
        this.itemId = str;
        this.code = i2;
        this.result = obj;
    }

    @Override
    public void run() {
        BagGoodsFragment fragment = this.fragment;
        int type = actionType;
        String tag = BagGoodsFragment.TAG;
        fragment.setLoadingFlag(type, false);
        LiveTaskItem item = this.fragment.findItemById(itemId);
        if (code == 1) {
            Object result = this.result;
            if (result != null && result instanceof NameResponse.Title) {
                // item comes straight from findItemById and is passed on even when no item matches
                // itemId.
                this.fragment.updateItemState(item, 0, true);
                androidx.appcompat.view.menu.a_2.w(R.string.ank, this.fragment.attachedActivity, 0);
                if (actionType == 29) {
                    ChangeNotifier.Holder.instance.notifyListeners(0);
                }
                return;
            }
        }
        // Failure covers any code other than 1 as well as a code of 1 whose result is null or not
        // a Title.
        BagGoodsFragment owner = this.fragment;
        int itemType = actionType;
        BagItemDialog dialog = owner.itemListener;
        if (dialog != null) {
            dialog.updateItem(item, owner.getLoadingFlag(itemType));
        }
        androidx.appcompat.view.menu.a_2.w(R.string.anj, this.fragment.attachedActivity, 0);
    }
}
