package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.Date;

import app.ads.query.DateTextFormatter;
import app.chat3.BlockManager;
import app.dialog3.UnreadBadgeView;
import app.live.widget.AvatarView;
import data.model2.QueueItem;
import data.model2.QueueManager;
import homepage.cards.ClickListener;

/*
 * The session rows of a message page: avatar, name, last message, time and unread badge of each
 * session in the store. A tap on the system or stranger page jumps to the session, on any other
 * page it is the row's action; a long press asks to delete the session.
 */
public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The page the list is shown on. */
    public enum PAGE_TYPE {
        MAIN, SYS, UN_FOL, CHAT_BOX_REMIND
    }

    /** Where a folder row leads. */
    public enum JUMP_TO {
        TO_SYS, TO_NOT_FOLLOW
    }

    /** Hears of the rows: taps, long presses and folder jumps. */
    public interface MsgItemListener {
        void onItemClick(View view, int position);

        void onItemAction(QueueItem item, View view, int position);

        void onItemDelete(QueueItem item, View view, int position);

        void onJumpTo(JUMP_TO to, int position);
    }

    /** Hears that a row was acted on. */
    public interface AdapterListener {
        void onAction();
    }

    /** The page that holds the adapter. */
    public interface Callback {
    }

    public final Context context;
    public final QueueManager data;
    public final PAGE_TYPE pageType;
    public final MsgItemListener listener;
    public final LayoutInflater inflater;
    public Callback callback;
    public AdapterListener adapterListener;

    public MsgAdapter(Context context, QueueManager data, PAGE_TYPE pageType, MsgItemListener listener) {
        this.context = context;
        this.data = data;
        this.pageType = pageType;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        if (listener instanceof Callback) {
            this.callback = (Callback) listener;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionViewHolder(this, inflater.inflate(R.layout.bfo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SessionViewHolder holder = (SessionViewHolder) viewHolder;
        final QueueItem item = data.getItem(position);
        if (item == null || item.userInfo == null) {
            return;
        }
        UserInfo user = item.userInfo;
        holder.avatar.loadImage(user.avatarUrl, R.drawable.bzd);
        holder.avatar.setRoomName(user.roomName);
        holder.nameView.setAppText(user.account);
        holder.contentView.setAppText(user.alias);
        holder.timeView.setAppText(user.lastActive > 86400000L
                ? DateTextFormatter.formatRelativeDay(new Date(user.lastActive), new Date(System.currentTimeMillis())) : "");
        boolean blocked = BlockManager.Holder.INSTANCE.isBlocked(user.rank, user.userId);
        holder.badge.setType(blocked ? 2 : 1);
        holder.badge.setUnreadNum(user.tagIndex);
        holder.extraView.setVisibility(item.getRank() == 2 ? View.VISIBLE : View.GONE);
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new ClickListener(this, position, 1));
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) {
                    return false;
                }
                listener.onItemDelete(item, v, data.indexOfItem(item));
                return true;
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, data.indexOfItem(item));
                }
            }
        });
    }

    /** A row tapped: rows of the system and stranger pages open through a jump, any other through its action. */
    public void onItemClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof Integer) || listener == null) {
            return;
        }
        int position = (Integer) tag;
        QueueItem item = data.getItem(position);
        if (item == null) {
            return;
        }
        if (pageType == PAGE_TYPE.SYS) {
            listener.onJumpTo(JUMP_TO.TO_SYS, position);
        } else if (pageType == PAGE_TYPE.UN_FOL) {
            listener.onJumpTo(JUMP_TO.TO_NOT_FOLLOW, position);
        } else {
            listener.onItemAction(item, view, position);
        }
        if (adapterListener != null) {
            adapterListener.onAction();
        }
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        public final MsgAdapter this$0;
        public final View rootView;
        public final AvatarView avatar;
        public final LMTextView nameView;
        public final LMTextView contentView;
        public final LMTextView timeView;
        public final UnreadBadgeView badge;
        public final LMAppCompatTextView extraView;

        public SessionViewHolder(MsgAdapter adapter, View view) {
            super(view);
            this.this$0 = adapter;
            this.rootView = view;
            this.avatar = view.findViewById(R.id.img_avatar);
            this.nameView = view.findViewById(R.id.lmd);
            this.contentView = view.findViewById(R.id.lma);
            this.timeView = view.findViewById(R.id.loo);
            this.badge = view.findViewById(R.id.mcv);
            this.extraView = view.findViewById(R.id.kvc);
        }
    }
}
