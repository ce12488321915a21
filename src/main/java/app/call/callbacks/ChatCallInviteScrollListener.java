package app.call.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.fragment.ChatCallInviteFriendsFra;

// Loads the next page of the invite list when a downward scroll comes to rest on its last row
// and the server said there is more
public class ChatCallInviteScrollListener extends RecyclerView.OnScrollListener {
    public final ChatCallInviteFriendsFra fragment;
    public boolean scrolledDown = false;

    public ChatCallInviteScrollListener(ChatCallInviteFriendsFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                && fragment.hasMoreData && scrolledDown && !fragment.isLoading) {
            fragment.isLoading = true;
            fragment.pageIndex++;
            fragment.requestInviteList();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.scrolledDown = dy > 0;
    }
}
