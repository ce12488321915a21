/*
 * Loads more letters while hasMore is set. When the last visible row is within two rows of the
 * end, it advances pageIndex and offset on the activity and asks DataController for the next 50
 * letters, with the result going to the activity's dataCallback.
 */
package app.letter.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.note.NoteChatListActivity;

import com.beldetia.letter.data.DataController;

public class LetterScrollListener extends RecyclerView.OnScrollListener {

    public final NoteChatListActivity owner;

    public LetterScrollListener(NoteChatListActivity noteChatListActivity) {
        this.owner = noteChatListActivity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
        if (this.owner.hasMore) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int itemCount = linearLayoutManager.getItemCount();
                // Load the next page once the list is scrolled near its end
                if (linearLayoutManager.findLastVisibleItemPosition() >= itemCount - 2) {
                    NoteChatListActivity noteChatListActivity = this.owner;
                    noteChatListActivity.pageIndex++;
                    int i3 = noteChatListActivity.offset;
                    // The offset grows by the current userList size before the request reads it:
                    // an offset of 0 with 50 entries becomes 50.
                    noteChatListActivity.offset = noteChatListActivity.userList.size() + i3;
                    DataController.getInstance().loadLetters(50, this.owner.offset, this.owner.pageIndex, this.owner.dataCallback);
                }
            }
        }
    }
}
