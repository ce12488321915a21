/*
 * Keeps the chat list's scroll state in step with its controller. On every scroll-state change it
 * works out again whether new messages should auto-scroll, and it clears the new-message anchor
 * and unread badge once the reader has scrolled down to that anchor.
 */
package app.chat.span;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvono.controller.EllatiaChatMessageListController;

//滚动监听
public class ChatScrollListener extends RecyclerView.OnScrollListener {

    public final EllatiaChatMessageListController controller;

    public ChatScrollListener(EllatiaChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // This runs on every state change, so auto-scroll turns back on as soon as the list
        // settles at the bottom.
        controller.autoScroll = controller.isAtBottom();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
            int lastItemPosition = layoutManager1.findLastVisibleItemPosition();
            // The anchor is -1 when nothing is pending, and the last visible position is never
            // below -1, so this branch then just resets the anchor and badge again. For example,
            // with anchor 12 and last visible 14, the badge is cleared.
            if (lastItemPosition >= controller.newMessageAnchor) {
                controller.newMessageAnchor = -1;
                EllatiaChatMessageListController.updateUnreadBadge(controller, false);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
