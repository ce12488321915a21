/*
 * Pages the share list. When the RecyclerView comes to rest with its last item visible and the
 * fragment's flags allow it, the listener raises the fragment's page number and asks the fragment
 * to load the list again.
 */
package app.obvidex;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvono.fragment.PlayleyUserShareListFragment;

public class ShareListScrollListener extends RecyclerView.OnScrollListener{
    public final PlayleyUserShareListFragment fragment;
    public ShareListScrollListener(PlayleyUserShareListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // load the next page once scrolling stops on the last item
        if (i == 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
            PlayleyUserShareListFragment ellatiaUserShareListFragment = fragment;
            // Loads only when requested is false and both loading and byId are true. The page is
            // raised before loadShareList is called.
            if (!ellatiaUserShareListFragment.requested && ellatiaUserShareListFragment.loading &&fragment.byId) {
                PlayleyUserShareListFragment ellatiaUserShareListFragment2 = fragment;
                ellatiaUserShareListFragment2.page++;
                ellatiaUserShareListFragment2.loadShareList();
            }
        }
    }
}
