/*
 * Callback that appends each delivered GameItem to the fragment's pending collection, skipping
 * items it already holds.
 */
package app.ui.listeners2;

import app.home2.MainVideoFragment;
import app.main.GameItem;

/** 将 GameItem 加入 MainVideoFragment 的待处理列表 */
public class ItemAddListener implements GameItemCallback {

    public final MainVideoFragment owner;

    public ItemAddListener(MainVideoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItem(GameItem item) {
        MainVideoFragment fragment = owner;
        // contains compares with equals, so an equal but separate GameItem also counts as a
        // duplicate and is not added.
        if (!fragment.pendingItems.contains(item)) {
            fragment.pendingItems.add(item);
        }
    }
}
