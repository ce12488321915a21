/*
 * Triggers paging for the anniversary cake history list: on each scroll event it checks whether
 * the list has reached its bottom and, when another page may be fetched, advances the fragment's
 * page counter and asks the fragment to load it.
 */
package anniversary.cake.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeHistoryListFragment;

public class AnniversaryCakeScrollListener extends RecyclerView.OnScrollListener {

    public final AnniversaryCakeHistoryListFragment fragment;

    public AnniversaryCakeScrollListener(AnniversaryCakeHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(1) is false only when the list cannot move further down. The loading
        // flag checked here is set before loadHistoryList runs, so while it stays true further
        // scroll events do not start a second load of the same page.
        if(!fragment.recyclerView.canScrollVertically(1) && !fragment.loading && fragment.hasMore && fragment.allItems.size() < 100){//显示100条后不再分页加载
            fragment.page += 1;
            fragment.loading = true;
            fragment.loadHistoryList();
        }
    }

}
