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
 * Rows of the users the share page's search found, each with the profile the page built from the
 * search result. A row click toggles the user's selection.
 */
public class ShareSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final Listener listener;
    public final List<CardInfo> items = new ArrayList<>();

    public interface Listener {

    }

    public ShareSearchResultAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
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
        UserProfile profile = cardInfo.profile;
        viewHolder.borderView.displayImage(profile != null ? profile.avatar : null, R.drawable.bzd);
        viewHolder.nameView.setText(profile != null ? profile.nickname : "");
        viewHolder.selectedMark.setVisibility(cardInfo.selected != 0 ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardInfo.selected = cardInfo.selected == 0 ? 1 : 0;
                int index = items.indexOf(cardInfo);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        });
    }
}
