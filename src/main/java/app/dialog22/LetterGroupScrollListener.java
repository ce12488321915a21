/*
 * Loads more items as the list is scrolled. When scrolling stops with the last item visible, no
 * load running and more items available, it sets adapter.currentIndex to 0, redraws and loads the
 * next page without reset.
 */
package app.dialog22;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.view.adapter.LetterGroupLiveAdapter;

public class LetterGroupScrollListener extends RecyclerView.OnScrollListener {
    public final LetterGroupDialog dialog;

    public LetterGroupScrollListener(LetterGroupDialog l) {
        dialog = l;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state counts, so a fling that reaches the end triggers once it settles.
        // The cast relies on the LinearLayoutManager set in onCreate.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                == recyclerView.getLayoutManager().getItemCount() - 1) {
            LetterGroupDialog dialog = this.dialog;
            if (!dialog.loading && dialog.hasMore) {
                LetterGroupLiveAdapter adapter = dialog.adapter;
                adapter.currentIndex = 0;
                adapter.notifyDataSetChanged();
                this.dialog.loadData(false);
            }
        }
    }
}
