/*
 * Undoes the loading state that UnFollowChatTask set, rebinds the list, then updates the empty
 * placeholder.
 */
package listeners;

import android.view.View;

import com.beldetia.letter.view.fragment.UnFollowChatFragment;

/**
 * {@link Runnable} that re-binds the {@link UnFollowChatFragment} list after a refresh,
 * then re-evaluates the empty-state placeholder.
 */
public class UnFollowChatRefreshRunnable implements Runnable {

    public final UnFollowChatFragment fragment;

    public UnFollowChatRefreshRunnable(UnFollowChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs only when a page load was pending. The guard is cleared so the next bottom hit
        // can request again, the list scrolls back to 0 and emptyLayout is hidden.
        if (fragment.dataLoaded) {
            fragment.dataLoaded = false;
            fragment.listLayout.scrollTo(0, 0);
            fragment.emptyLayout.setVisibility(View.GONE);
        }
        // Try the granular range update first, then fall back to a full dataset change.
        try {
            if (fragment.adapter != null) {
                int size = fragment.adapter.getItemCount();
                // With 15 items this sends notifyItemRangeChanged(0, 15). With none, a zero-length
                // range would change nothing, so a full dataset notify is sent instead.
                if (size > 0) {
                    fragment.adapter.notifyItemRangeChanged(0, size);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // A failing notify is only printed, so updateEmptyState still runs afterwards.
            e.printStackTrace();
        }
        fragment.updateEmptyState();
    }
}
