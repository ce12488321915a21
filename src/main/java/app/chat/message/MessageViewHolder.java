/*
 * Holds the views of one message row: two image views and a text view found once in its layout,
 * plus the item listener and the ChatMessage currently shown.
 */
package app.chat.message;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public final RemoteImageView avatarView;
    public AvatarView headerView;
    public LMTextView contentView;
    public ChatMessageList.MessageListener listener;
    public ChatMessage message;
    public static final int DEFAULT_TYPE = 0;

    /**
     * findViewById returns null for an id absent from the inflated layout, so the row layout must
     * contain all three ids.
     */
    public MessageViewHolder(@NonNull View itemView, ChatMessageList.MessageListener listener) {
        super(itemView);
        headerView = itemView.findViewById(R.id.fme);
        avatarView = itemView.findViewById(R.id.fmf);
        contentView = itemView.findViewById(R.id.alq);
        this.listener = listener;
    }

}
