/*
 * Runnable that applies a finished request for one bag item to a BagGoodsFragment. Only a code of
 * 1 with a TokenRequest.TokenResult counts as success. On success the matching item loses one unit
 * or leaves the list, the adapter is refreshed and the ann message shows. Any other outcome shows
 * the anm message instead.
 */
package app.dratanix.ui;

import app.bag.BagGoodsFragment;
import app.live.model.LiveTaskItem;
import app.net.TokenRequest;

import com.plusme.live.R;

import java.util.List;

public class ItemRemoveTask implements Runnable {
    public final BagGoodsFragment fragment;
    public final String itemId;
    public final int code;
    public final Object result;

    public ItemRemoveTask(BagGoodsFragment bagGoodsFragment, String str, int i, Object obj) {
        this.fragment = bagGoodsFragment;
        this.itemId = str;
        this.code = i;
        this.result = obj;
    }

    @Override
    public void run() {
        BagGoodsFragment fragment = this.fragment;
        String itemId = this.itemId;
        String tag = BagGoodsFragment.TAG;
        // The item is looked up before the status check, so a missing item still lets the success
        // message show without touching the list.
        LiveTaskItem item = fragment.findItemById(itemId);
        if (code == 1) {
            Object result = this.result;
            if (result != null && result instanceof TokenRequest.TokenResult) {
                BagGoodsFragment owner = this.fragment;
                if (item != null) {
                    List<LiveTaskItem> items = owner.items;
                    // The item must still be in a non-empty list; otherwise the list and adapter
                    // stay as they are.
                    if (items != null && !items.isEmpty() && owner.items.contains(item)) {
                        int count = item.count;
                        // A count of 3 becomes 2, while a count of 1, or 0, removes the item
                        // instead of leaving a zero.
                        if (count > 1) {
                            item.count = count - 1;
                        } else {
                            owner.items.remove(item);
                        }
                        owner.adapter.replaceItems(owner.items);
                    }
                }
                androidx.appcompat.view.menu.a_2.w(R.string.ann, this.fragment.attachedActivity, 0);
                return;
            }
        }
        androidx.appcompat.view.menu.a_2.w(R.string.anm, this.fragment.attachedActivity, 0);
    }
}
