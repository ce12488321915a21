/*
 * Resets the loading state set by UnFollowFollowTask, rebinds the list, then updates the empty
 * placeholder.
 */
package listeners;

import android.view.View;

import com.beldetia.letter.view.fragment.UnFollwFollwFragment;

/**
 * {@link Runnable} that re-binds the {@link UnFollwFollwFragment} list after a refresh,
 * then re-evaluates the empty-state placeholder.
 */
public class UnFollowFollowRefreshRunnable implements Runnable {

    public final UnFollwFollwFragment fragment;

    public UnFollowFollowRefreshRunnable(UnFollwFollwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs only when a load was pending. The guard is cleared so the next bottom hit can
        // request again, the scroll returns to 0 and emptyLayout is hidden.
        if (fragment.dataLoaded) {
            fragment.dataLoaded = false;
            fragment.listLayout.scrollTo(0, 0);
            fragment.emptyLayout.setVisibility(View.GONE);
        }
        try {
            if (fragment.adapter != null) {
                int size = fragment.adapter.getItemCount();
                // A non-empty list, for example 8 items, gets notifyItemRangeChanged(0, 8). An
                // empty one gets a full notify, since a zero-length range changes nothing.
                if (size > 0) {
                    fragment.adapter.notifyItemRangeChanged(0, size);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so updateEmptyState always runs.
            e.printStackTrace();
        }
        fragment.updateEmptyState();
    }
}
