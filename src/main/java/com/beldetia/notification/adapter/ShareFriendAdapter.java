package com.beldetia.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.session.CardInfo;
import app.session.UserProfile;
import app.share5.ShareFriendClickListener;
import app.widget.AnchorView;

/**
 * Friend row of the share page. Rows are the page's friends; a CardInfo of itemType 3 is the
 * "more" cell. Every row click goes to ShareFriendClickListener, which reaches the page through
 * {@link #listener}.
 */
public class ShareFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Listener listener;
    public List<CardInfo> items = new ArrayList<>();

    public interface Listener {

    }

    public ShareFriendAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CardInfo cardInfo = items.get(position);
        UserProfile user = cardInfo.user;
        if (cardInfo.itemType == 3 || user == null) {
            viewHolder.borderView.setIcon(R.drawable.bzd);
            viewHolder.nameView.setText("");
        } else {
            viewHolder.borderView.displayImage(user.avatar, R.drawable.bzd);
            viewHolder.nameView.setText(user.nickname);
        }
        viewHolder.selectedMark.setVisibility(cardInfo.itemType != 3 && cardInfo.selected != 0 ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new ShareFriendClickListener(this, cardInfo.itemType, cardInfo, viewHolder));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AnchorView borderView;
        public View selectedMark;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            borderView = (AnchorView) itemView.findViewById(R.id.share_friend_avatar);
            selectedMark = itemView.findViewById(R.id.share_friend_selected);
            nameView = (TextView) itemView.findViewById(R.id.share_friend_name);
        }
    }
}
