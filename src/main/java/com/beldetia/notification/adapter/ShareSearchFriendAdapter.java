package com.beldetia.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.session.CardInfo;
import app.session.UserProfile;

/**
 * Full friend list of the share page's search panel. A row click toggles the friend's selection
 * and keeps the selected list handed in through {@link #setData} in step with it.
 */
public class ShareSearchFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final Listener listener;
    public final List<CardInfo> items = new ArrayList<>();
    /** The shown rows under the name SearchTextWatcher empties them by. */
    public final List<CardInfo> dataList = items;
    public List<CardInfo> selectedItems;

    public interface Listener {

    }

    public ShareSearchFriendAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CardInfo> friends, List<CardInfo> selected) {
        items.clear();
        if (friends != null) {
            items.addAll(friends);
        }
        selectedItems = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareFriendAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.share_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareFriendAdapter.ViewHolder viewHolder = (ShareFriendAdapter.ViewHolder) holder;
        final CardInfo cardInfo = items.get(position);
        UserProfile user = cardInfo.user;
        viewHolder.borderView.displayImage(user != null ? user.avatar : null, R.drawable.bzd);
        viewHolder.nameView.setText(user != null ? user.nickname : "");
        viewHolder.selectedMark.setVisibility(cardInfo.selected != 0 ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardInfo.selected = cardInfo.selected == 0 ? 1 : 0;
                if (selectedItems != null) {
                    if (cardInfo.selected != 0) {
                        selectedItems.add(cardInfo);
                    } else {
                        selectedItems.remove(cardInfo);
                    }
                }
                int index = items.indexOf(cardInfo);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        });
    }
}
