/*
 * Scroll listener that asks the fragment for more badges only when none are loading, more exist,
 * and the adapter holds at least one full page.
 */
package badge;

import com.beldetia.user.badge.fragment.BadgeWallListFragment;

import app.ui.scroll.StaggeredScrollListener;

public class LoadMoreTask extends StaggeredScrollListener{
    public final BadgeWallListFragment fragment;

    public LoadMoreTask(BadgeWallListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        if (!fragment.loading && fragment.hasMore){
            int size = fragment.adapter.getItemCount();
            if (size >= fragment.pageSize){
                fragment.refreshBadges();
            }
        }
    }
}
