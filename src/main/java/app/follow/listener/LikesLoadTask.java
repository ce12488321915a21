/*
 * Fetches the next likes page when the staggered scroll listener asks for more.
 */
package app.follow.listener;

import android.text.TextUtils;

import com.beldetia.follow.fragment.LikesFragment;

import app.ui.scroll.StaggeredScrollListener;

public class LikesLoadTask extends StaggeredScrollListener {
    public final LikesFragment likesFragment;

    public LikesLoadTask(LikesFragment likesFragment) {
        this.likesFragment = likesFragment;
    }

    @Override
    public void loadMore() {
        // All three guards must pass: no request in flight, a non-empty cursor, and hasMore
        // exactly 1. Repeated scroll events are otherwise dropped and cannot start duplicate
        // loads.
        if (!likesFragment.loading && !TextUtils.isEmpty(likesFragment.nextCursor) && likesFragment.hasMore == 1) {
            likesFragment.footerItem.setStatus(0);
            likesFragment.adapter.notifyDataSetChanged();
            likesFragment.loadNextPage();
        }
    }
}
