/*
 * Pages the banned list. When scrolling stops with the last row visible, it increments the
 * fragment's page counter and calls loadPage, unless the fragment's loading flag is set.
 */
package listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.view.fragment.BannedListFragment;

/**
 * {@link RecyclerView.OnScrollListener} wired into {@link BannedListFragment}'s
 * RecyclerView so reaching the bottom loads the next page.
 */
public class BannedScrollListener extends RecyclerView.OnScrollListener {

    public final BannedListFragment fragment;

    public BannedScrollListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only at SCROLL_STATE_IDLE runs this once per settled scroll, not on every
        // frame. For example, with 20 items, position 19 must be the last visible one.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                == recyclerView.getLayoutManager().getItemCount() - 1) {
            if (!fragment.loading) {
                // The page is incremented before loadPage runs, so loadPage sees the new page
                // number.
                fragment.page++;
                fragment.loadPage();
            }
        }
    }
}
