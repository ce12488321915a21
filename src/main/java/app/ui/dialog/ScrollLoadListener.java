/*
 * Load-more listener for BoostListFragment's list. When scrolling settles with the last item
 * visible and no load running, it sets the adapter status to EmptyHolder.Status.NORMAL, redraws
 * the list and asks the fragment for more data. The loading flag is what blocks duplicate
 * requests.
 */
package app.ui.dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.boost.adapter.BoostListAdapter;
import com.beldetia.live.boost.uplive.EmptyHolder;

import live.widgets.BoostListFragment;

import java.util.Objects;

public class ScrollLoadListener extends RecyclerView.OnScrollListener {

    public final BoostListFragment owner;

    public ScrollLoadListener(BoostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once when scrolling stops rather
        // than on every frame.
        if (newState == 0) {
            int lastVisible = owner.layoutManager.findLastVisibleItemPosition();
            // For example, with 20 items the request fires only when position 19 is the last
            // visible one.
            if (lastVisible == owner.layoutManager.getItemCount() - 1) {
                if (!owner.loading) {
                    BoostListAdapter adapter = owner.adapter;
                    adapter.status = EmptyHolder.Status.NORMAL;
                    adapter.notifyDataSetChanged();
                    owner.loadData();
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        View child = view.getChildAt(0);
        if (child != null) {
            if (view.getChildAdapterPosition(child) == 0) {
                int top = child.getTop();
                int paddingTop = view.getPaddingTop();
            }
        }

        int page = BoostListFragment.DEFAULT_PAGE;
        Objects.requireNonNull(owner);
    }
}
