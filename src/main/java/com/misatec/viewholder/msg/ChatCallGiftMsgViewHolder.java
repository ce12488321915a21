package com.misatec.viewholder.msg;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/** A gift message of the call's chat: the sender's name, then what was sent. */
public class ChatCallGiftMsgViewHolder extends RecyclerView.ViewHolder {
    public final LMTextView contentView;

    public ChatCallGiftMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.chat_call_msg_content);
    }
}
