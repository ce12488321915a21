/*
 * Looks up the title row's views once in the constructor and keeps them in final public fields:
 * the title text, the icon, the action view, and the countdown group with its own text and icon.
 * The row binds nothing itself.
 */
package com.misatec.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/** A section title of a video-chat list, with its icon, refresh action and countdown. */
public class ChatCallListTitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ShapeImageView icon;
    public final View actionView;
    public final View timerLayout;
    public final LMTextView timerTextView;
    public final View timerIconView;

    public ChatCallListTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.chat_call_title_text);
        icon = itemView.findViewById(R.id.chat_call_title_icon);
        actionView = itemView.findViewById(R.id.chat_call_title_action);
        // timerLayout is the countdown's group view. Its text and icon are looked up as separate
        // fields so each can be set on its own.
        timerLayout = itemView.findViewById(R.id.chat_call_title_timer);
        timerTextView = itemView.findViewById(R.id.chat_call_title_timer_text);
        timerIconView = itemView.findViewById(R.id.chat_call_title_timer_icon);
    }
}
