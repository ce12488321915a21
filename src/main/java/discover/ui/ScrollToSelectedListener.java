/*
 * A one-shot layout listener. After the discover list has laid out, it scrolls to the first item
 * whose uid equals the activity's keyword. It unregisters itself before doing anything else, so
 * later layout passes never scroll again. Nothing moves if the list is empty, no item matches, or
 * the match lies beyond the adapter's item count.
 */
package discover.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.discover.DiscoverActivity;
import app.live.model2.ItemInfo;
import app.widget.SafeLinearLayoutManager;

public class ScrollToSelectedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DiscoverActivity activity;

    public ScrollToSelectedListener(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removal comes before every early return, so the listener runs only once even when the
        // list is empty.
        activity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.items.size() <= 0) return;
        for (int i = 0; i < activity.items.size(); i++) {
            Object item = activity.items.get(i);
            if (item instanceof ItemInfo) {
                ItemInfo itemInfo = (ItemInfo) item;
                // equals is called on keyword, so keyword has to be non-null. An item with a null
                // uid simply does not match.
                if (activity.keyword.equals(itemInfo.uid)) {
                    int num = activity.adapter.getItemCount();
                    // Skips the scroll when the matching index is not a position the adapter
                    // currently shows.
                    if (i >= num) return;
                    activity.recyclerView.scrollToPosition(i);
                    if (activity.recyclerView.getLayoutManager() instanceof SafeLinearLayoutManager) {
                        LinearLayoutManager layoutManager = (SafeLinearLayoutManager) activity.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            // An offset of 0 puts the match at the top edge. scrollToPosition
                            // alone only brings the item into view.
                            layoutManager.scrollToPositionWithOffset(i, 0);
                        }
                    }
                    return;
                }
            }
        }
    }
}
