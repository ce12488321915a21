/*
 * Looks up the user row's avatar, name, mark, badge and action views once in the constructor. The
 * class has no bind method, so other code fills these public fields.
 */
package com.misatec.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.plusme.live.R;

/** A user row of a video-chat list: avatar, name, mark, level badge and the call button. */
public class ChatCallListUserViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row type number 8 belongs to this layout; the recommend card uses 11.
     */
    public static final int viewType = 8;

    public final ShapeImageView avatarView;
    public final TextView nameView;
    public final View markView;
    public final ShapeImageView badgeView;
    public final View actionView;

    public ChatCallListUserViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chat_call_user_avatar);
        nameView = itemView.findViewById(R.id.chat_call_user_name);
        markView = itemView.findViewById(R.id.chat_call_user_mark);
        badgeView = itemView.findViewById(R.id.chat_call_user_badge);
        actionView = itemView.findViewById(R.id.chat_call_user_action);
    }
}
