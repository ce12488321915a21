/*
 * Long-press handler for a chat item that opens the message popup menu through the adapter's
 * action listener. Mode 0 anchors the popup on the holder's bubble view; mode 1 and every other
 * value anchor it on the image view. The result is true only when a listener exists. A long press
 * with no listener stays unconsumed and falls through to the view's default handling.
 */
package app.chat.listener;

import android.view.View;

import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.FeedItemHolder;
import app.ui13.MessageMenuPresenter;
import app.widget.ShapeImageView;

public final class ItemLongPressListener implements View.OnLongClickListener {
    public final int mode;
    public final ChatAdapter fragment;
    public final FeedItemHolder holder;
    public final ChatMessage message;

    public ItemLongPressListener(ChatAdapter fragment, FeedItemHolder holder, ChatMessage message, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        switch (mode) {
            case 0: {
                // The listener is cast to MessageMenuPresenter, so any other MessageActionListener
                // implementation cannot be used here.
                ChatAdapter.MessageActionListener listener = fragment.actionListener;
                if (listener != null) {
                    View bubbleView = holder.bubbleView;
                    ((MessageMenuPresenter) listener).showMessagePopup(bubbleView, message);
                    handled = true;
                }
                return handled;
            }
            // Case 1 and the default branch are identical, so an unknown mode such as 7 also
            // anchors on the image view.
            case 1: {
                ChatAdapter.MessageActionListener listener = fragment.actionListener;
                if (listener != null) {
                    ShapeImageView imageView = holder.imageView;
                    ((MessageMenuPresenter) listener).showMessagePopup(imageView, message);
                    handled = true;
                }
                return handled;
            }
            default: {
                ChatAdapter.MessageActionListener listener = fragment.actionListener;
                if (listener != null) {
                    ShapeImageView imageView = holder.imageView;
                    ((MessageMenuPresenter) listener).showMessagePopup(imageView, message);
                    handled = true;
                }
                return handled;
            }
        }
    }
}
