package audienceui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.activity.audience.view.fragment.NormalAudienceFragment;

/**
 * Loads the next page of the audience list once it is scrolled to its last row, while a page is
 * not already loading and more pages are left.
 */
public class NormalScrollListener extends RecyclerView.OnScrollListener {
    public final NormalAudienceFragment fragment;

    public NormalScrollListener(NormalAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || fragment.loading || !fragment.hasMore || fragment.presenter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last >= layoutManager.getItemCount() - 1) {
            fragment.loading = true;
            fragment.page++;
            fragment.onLoadMore();
            // loadType 1 appends the page to the list
            fragment.presenter.load(fragment.targetId, NormalAudienceFragment.LIST_TYPE, 1, fragment.page);
        }
    }
}
