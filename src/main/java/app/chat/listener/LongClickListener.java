/*
 * On a long press of a chat item, passes the message to the adapter's chat event listener, which
 * opens a popup anchored at that item's avatar. The press is consumed only when a listener is set;
 * otherwise false is returned and default long-click handling continues.
 */
package app.chat.listener;

import android.view.View;

import app.widget.ShapeImageView;

import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.FeedItemHolder;
import app.ui13.MessageMenuPresenter;

public final class LongClickListener implements View.OnLongClickListener {
    public final ChatAdapter owner;
    public final FeedItemHolder holder;
    public final ChatMessage message;

    @Override
    public final boolean onLongClick(View v) {
        ChatAdapter sender = this.owner;
        FeedItemHolder itemHolder = this.holder;
        ChatMessage chatMessage = this.message;
        // The listener is read at press time, so one set after the item was bound is still used.
        ChatAdapter.ChatEventListener callback = sender.chatEventListener;
        if (callback != null) {
            final ShapeImageView avatar = itemHolder.avatar;
            ((MessageMenuPresenter) callback).showMessagePopup(avatar, chatMessage);
            return true;
        }
        return false;
    }

    public LongClickListener(ChatAdapter chatAdapter, FeedItemHolder feedItemHolder, ChatMessage chatMessage) {
        this.owner = chatAdapter;
        this.holder = feedItemHolder;
        this.message = chatMessage;
    }
}
