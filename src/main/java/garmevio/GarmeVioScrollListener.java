/*
 * Loads the next page of rewards when the fragment's list cannot scroll further down. On each
 * scroll event it reads the fragment's flags, increments the page, marks a request as in flight,
 * and asks the view model for rewards at the fragment's cursor.
 */
package garmevio;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.dynamic.fragment.GarmeVioFragment;
import com.beldetia.dynamic.viewmodel.GarmeVioListViewModel;

public class GarmeVioScrollListener extends RecyclerView.OnScrollListener {

    public final GarmeVioFragment fragment;

    public GarmeVioScrollListener(GarmeVioFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(1) returning false means the bottom has been reached. isRefreshing
        // blocks a second request while one is pending, and the size check stops paging once 100
        // rewards are held.
        if (!fragment.recyclerView.canScrollVertically(1) && !fragment.isRefreshing && fragment.isLoading && fragment.rewards.size() < 100) {
            fragment.page++;
            fragment.isRefreshing = true;
            GarmeVioListViewModel viewModel = fragment.viewModel;
            if (viewModel != null) {
                viewModel.loadRewardList(fragment.userId, fragment.cursor);
            }
        }
    }
}
