/*
 * Keeps the chat list controller's auto-scroll flag and its unread-tip highlight in step with
 * RecyclerView scrolling. On each scroll-state change it checks again whether the list is at the
 * bottom and whether the highlighted item has come into view.
 */
package app.chat.message2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.msgcontent.ChatMessageListController;

public class ChatScrollListener extends RecyclerView.OnScrollListener {

    public final ChatMessageListController controller;

    public ChatScrollListener(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Auto-scroll turns back on only once the user has scrolled to the bottom again.
        controller.autoScroll = controller.isAtBottom();

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            // When the last visible position reaches highlightIndex, the tip is hidden and the
            // index is reset to -1. For example, with highlightIndex 40, a last visible position
            // of 40 or more hides it.
            if (last >= controller.highlightIndex) {
                controller.highlightIndex = -1;
                ChatMessageListController.updateTipVisibility(controller, false);
            }
        }
    }

}
