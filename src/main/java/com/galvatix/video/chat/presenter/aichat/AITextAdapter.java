/*
 * Renders each AIChatMsgContent in the public messages list as one colored line of text in a
 * RecyclerView. onCreateViewHolder inflates a row and wraps it in MessageViewHolder, which caches
 * the row's LMTextView. onBindViewHolder then joins three parts: the current user's nickname with
 * a decoded suffix, a decoded marker with the message's sender name, and the message content. It
 * colors the first part translucent white and the second part yellow. The adapter never copies
 * messages, so whoever changes that list must also notify the adapter.
 */
package com.galvatix.video.chat.presenter.aichat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat3.PaintFactory;
import app.session.UserManager;
import app.text.TextBuilder;

import com.app.immsg.msg.AIChatMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AITextAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Positions passed to getItemCount and onBindViewHolder index directly into this list, so it
     * must not change without a matching notify call.
     */
    public List<AIChatMsgContent> messages = new ArrayList<>();
    public RecyclerView recyclerView;

    public AITextAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public LMTextView contentView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(com.plusme.live.R.id.message_content);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder and there
        // is a single view type.
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        AIChatMsgContent message = messages.get(position);
        LMTextView contentView = holder.contentView;

        // Read again on every bind, so every row starts with the nickname of whoever is logged in
        // now, not the message's sender.
        String nickname = UserManager.INSTANCE.getCurrentUser().nickname;
        String senderName = message.getsName();
        String text = message.getContent();
        StringBuilder prefixBuilder = TextBuilder.newBuilderWith(nickname);

        // 异或解码字符串
        byte[] bytes = {-127};
        // The loop XORs each data byte with the key, wrapping the key index at 2; with one data
        // byte only key[0] is applied.
        byte[] key = {-69, 41};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The length of nickBelong marks where the first color span ends and the second begins.
        String nickBelong = prefixBuilder.append(new String(bytes, charset)).toString();

        StringBuilder senderBuilder = new StringBuilder();
        // 异或解码字符串
        byte[] bytes2 = {-70};
        byte[] key2 = {-6, 36};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 1) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            bytes2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        // senderPart is the decoded marker followed by senderName, appended to a fresh builder.
        String senderPart = TextBuilder.appendAll(senderBuilder, new String(bytes2, charset), senderName);

        // The span offsets below assume that nickBelong starts at index 0 of messageContent and
        // that senderPart follows it directly.
        String messageContent = androidx.appcompat.view.menu.a_2.l(nickBelong, senderPart, text);

        SpannableStringBuilder builder = new SpannableStringBuilder(messageContent);
        // Alpha 0x99 is 153 of 255, about 60% opaque white, covering the range from 0 to
        // nickBelong.length().
        builder.setSpan(new ForegroundColorSpan(0x99FFFFFF), 0, nickBelong.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan senderSpan = new ForegroundColorSpan(0xFFFFF05F);
        int prefixLength = nickBelong.length();
        // nickBelong.length() is passed both as the start position and as prefixLength, so the
        // yellow 0xFFFFF05F span starts right after the nickname prefix.
        PaintFactory.applySpan(senderPart, nickBelong.length(), builder, senderSpan, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contentView.setAppText(builder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(com.plusme.live.R.layout.aqt, viewGroup, false);
        return new MessageViewHolder(itemView);
    }
}
