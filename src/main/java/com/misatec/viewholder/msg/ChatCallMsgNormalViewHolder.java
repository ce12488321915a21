package com.misatec.viewholder.msg;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/** A text message of the call's chat: the sender's name, then the text. */
public class ChatCallMsgNormalViewHolder extends RecyclerView.ViewHolder {
    public final LMTextView contentView;

    public ChatCallMsgNormalViewHolder(@NonNull View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.chat_call_msg_content);
    }
}
