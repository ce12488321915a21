/*
 * Renders call chat messages from a mixed list. VideoCallMsgContent entries become text lines,
 * LiveChatGiftContent entries become gift lines, and any other object gets an empty holder. A text
 * line is the sender name plus a separator and the message. A gift line is the name plus one of
 * two strings chosen by lock type. In both, only the leading name part is tinted, using a colour
 * parsed from bytes decoded at bind time. messages is public and is edited by the owner, who must
 * notify the adapter.
 */
package com.misatec.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.bridge.ViewUtils;
import app.res.ResourceProvider;

import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.viewholder.msg.ChatCallGiftMsgViewHolder;
import com.misatec.viewholder.msg.ChatCallMsgNormalViewHolder;
import com.misatec.viewholder.msg.EmptyViewHolder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

public class ChatCallMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * LinkedList makes get(position) walk the list, so each bind costs time that grows with the
     * position.
     */
    public @NonNull List<Object> messages = new LinkedList<>();

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = messages.get(position);
        if (item instanceof VideoCallMsgContent) {
            // Types 1 and 2 pick the text and gift holders.
            return 1;
        }else if (item instanceof LiveChatGiftContent) {
            return 2;
        }
        // Anything else, including a null entry, gets -1 and an empty holder.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpannableStringBuilder builder = null;
        if (holder instanceof ChatCallMsgNormalViewHolder) {
            ChatCallMsgNormalViewHolder normalHolder = (ChatCallMsgNormalViewHolder) holder;
            VideoCallMsgContent content = (VideoCallMsgContent) messages.get(position);
            if (content != null) {
                StringBuilder prefixBuilder = new StringBuilder().append(content.getsName());
                // xor-decoded at runtime
                byte[] separator = {68, -97};
                byte[] separatorKey = {126, -65};
                int i = 0;
                int k = 0;
                while (i < 2) {
                    if (k >= 2) {
                        k = 0;
                    }
                    separator[i] ^= separatorKey[k];
                    i++;
                    k++;
                }
                // prefix is the sender name plus the decoded separator, and its length bounds the
                // coloured span.
                String prefix = prefixBuilder.append(new String(separator, StandardCharsets.UTF_8)).toString();
                builder = new SpannableStringBuilder();
                builder.append(prefix).append(content.getContent());
                byte[] color = {};
                byte[] colorKey = {-20, -111};
                i = 0;
                k = 0;
                while (i < 9) {
                    if (k >= 2) {
                        k = 0;
                    }
                    color[i] ^= colorKey[k];
                    i++;
                    k++;
                }
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // colour string.
                int parsedColor = Color.parseColor(new String(color, StandardCharsets.UTF_8));
                // colour only the sender prefix
                builder.setSpan(new ForegroundColorSpan(parsedColor), 0, prefix.length(), 33);
            }
            // builder stays null only when content is null, and then the holder keeps whatever
            // text it had.
            if (builder != null) {
                LMTextView contentView = normalHolder.contentView;
                if (contentView != null) {
                    contentView.setAppText(builder);
                }
            }
        }else if (holder instanceof ChatCallGiftMsgViewHolder) {
            ChatCallGiftMsgViewHolder giftHolder = (ChatCallGiftMsgViewHolder) holder;
            LiveChatGiftContent content = (LiveChatGiftContent) messages.get(position);
            if (content != null) {
                String name = content.getName();
                builder = new SpannableStringBuilder();
                // Lock type 61 selects one string, and any other value selects the other.
                builder.append(name).append(" ")
                        .append(content.getLockType() == 61 ? ResourceProvider.getInstance().getString(R.string.fxb) : ResourceProvider.getInstance().getString(R.string.kqk));
                // xor-decoded at runtime
                byte[] color = {};
                byte[] colorKey = {98, 31};
                int i = 0;
                int k = 0;
                while (i < 9) {
                    if (k >= 2) {
                        k = 0;
                    }
                    color[i] ^= colorKey[k];
                    i++;
                    k++;
                }
                int parsedColor = Color.parseColor(new String(color, StandardCharsets.UTF_8));
                // colour only the sender name
                builder.setSpan(new ForegroundColorSpan(parsedColor), 0, name.length(), 33);
            }
            if (builder != null) {
                LMTextView contentView = giftHolder.contentView;
                if (contentView != null) {
                    contentView.setAppText(builder);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            // Both message kinds inflate the same layout and differ only in their holder class.
            View view = ViewUtils.inflate(parent, R.layout.kz, parent, false);
            holder = new ChatCallMsgNormalViewHolder(view);
        }else if (viewType == 2) {
            View view = ViewUtils.inflate(parent, R.layout.kz, parent, false);
            holder = new ChatCallGiftMsgViewHolder(view);
        }else{
            // Unknown types get a holder built from the parent's context instead of from a layout.
            holder = new EmptyViewHolder(parent.getContext());
        }
        return holder;
    }
}
