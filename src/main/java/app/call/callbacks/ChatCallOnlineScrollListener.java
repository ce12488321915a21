package app.call.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.fragment.ChatCallOnlineUserFragment;

/**
 * Pages the online list: once the list, scrolled down, comes to rest on its last row, the footer
 * shows and the next page is asked for with the cursor of the last one. isLoading holds whether
 * the last answer said more pages follow, and dataRequested keeps a second request out until the
 * answer has come (both are set back by the result handler).
 */
public class ChatCallOnlineScrollListener extends RecyclerView.OnScrollListener {
    public final ChatCallOnlineUserFragment fragment;
    public boolean scrolledDown = false;

    public ChatCallOnlineScrollListener(ChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        scrolledDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null || !scrolledDown
                || !fragment.isLoading || fragment.dataRequested || fragment.adapter == null) {
            return;
        }
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            fragment.dataRequested = true;
            fragment.adapter.footerVisible = true;
            fragment.adapter.notifyDataSetChanged();
            fragment.nextPage++;
            fragment.viewModel.requestLeave(fragment.nextPage, fragment.cursor);
        }
    }
}
