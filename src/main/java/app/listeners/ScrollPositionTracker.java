/*
 * Scroll listener that picks an anchor position on the live-prepare fragment, stored in
 * anchorPosition, once a recycler view comes to rest. The choice is based on the first and last
 * visible items. Nothing is changed when the layout manager is missing, the activity isn't alive
 * or the item list is empty.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.share.LivePrepareFragment;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class ScrollPositionTracker extends RecyclerView.OnScrollListener {
    public final LivePrepareFragment owner;

    public ScrollPositionTracker(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is SCROLL_STATE_IDLE, so the anchor is only recomputed after scrolling stops.
        if (newState != 0) {
            return;
        }
        if (owner.layoutManager == null || !owner.isActivityAlive() || owner.itemList.size() <= 0) {
            return;
        }
        final int firstVisiblePosition = owner.layoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePosition = owner.layoutManager.findLastVisibleItemPosition();
        // The difference between positions is one less than the number of visible items: first 4
        // and last 7 give 3.
        final int visibleItemCount = lastVisiblePosition - firstVisiblePosition;
        // With three or more visible items, the anchor is the item before the last. For example,
        // first 4 and last 7 give 6.
        if (visibleItemCount >= (3 - 1)) {
            owner.anchorPosition = lastVisiblePosition - 1;
        } else if (visibleItemCount == (3 - 2)) {
            if (firstVisiblePosition == 0) {
                owner.anchorPosition = firstVisiblePosition;
            } else if (lastVisiblePosition == owner.itemList.size() - 1) {
                owner.anchorPosition = lastVisiblePosition;
            }
        } else if (visibleItemCount == 0) {
            owner.anchorPosition = firstVisiblePosition;
        }
        byte[] k = new byte[]{63, 87};
        byte[] v = new byte[]{};
        for (int i = 0x0, j = 0x0; i < v.length; i++, j++) {
            if (j >= k.length) {
                j = 0x0;
            }
            v[i] = (byte) (v[i] ^ k[j]);
        }
        new String(v, StandardCharsets.UTF_8);
        byte[] k2 = new byte[]{33, -128};
        byte[] v2 = new byte[]{};
        for (int i = 0x0, j = 0x0; i < v2.length; i++, j++) {
            if (j >= k2.length) {
                j = 0x0;
            }
            v2[i] = (byte) (v2[i] ^ k2[j]);
        }
        new String(v2, StandardCharsets.UTF_8);
        int position = owner.anchorPosition;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
