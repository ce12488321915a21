/*
 * Loads more search results when the share page's result list stops scrolling at its last item,
 * unless a search is running or no more results exist. searchPage is increased before searchUsers
 * runs again with the keyword that SearchTextWatcher stored.
 */
package app.listeners2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui8.ShareFragment;

public class PagingScrollListener extends RecyclerView.OnScrollListener {

    public final ShareFragment page;

    public PagingScrollListener(ShareFragment page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only when scrolling goes idle means one stop of the list triggers at most one
        // request.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Any layout manager other than LinearLayoutManager makes this cast throw
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastVisibleItem == totalItemCount - 1 && !page.searching && page.hasMoreSearch) {
                    page.searchPage++;
                    page.searchUsers(page.searchKeyword);
                }
            }
        }
    }
}
