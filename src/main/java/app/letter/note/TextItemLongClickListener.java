/*
 * Handles a long press on a ChatMessageAdapter card. For messages not marked isSelf it opens the
 * chat activity's action popup at the holder's current position and consumes the press. Own
 * messages, or a missing chatItemListener, return false.
 */
package app.letter.note;

import android.view.View;

public class TextItemLongClickListener implements View.OnLongClickListener {
    public final ChatMessageAdapter.CardViewHolder holder;

    public TextItemLongClickListener(ChatMessageAdapter.CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean isSelf = this.holder.isSelf;
        boolean isListener = true;
        if (!isSelf) {
            ChatMessageAdapter.ChatItemListener listener = this.holder.adapter.chatItemListener;
            if (listener == null) {
                isListener = false;
            }
            if (isListener) {
                // chatItemListener must be an ActivityRef for this cast to succeed.
                NoteChatActivity.showActionPopup(((ActivityRef) listener).activity,
                        this.holder.getBindingAdapterPosition(), this.holder.itemView);
                return true;
            }
        }
        return false;
    }
}
