package com.beldetia.user.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checkin.TextPopup;
import app.widget.RemoteImageView;

import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.plusme.live.R;

import java.util.ArrayList;

/**
 * The rewards of one check-in day, one cell each with the reward's icon and count. A tap shows the
 * reward's description in a TextPopup, which the adapter keeps so that only one is open. With
 * highlight on, the cells are drawn selected.
 */
public class CheckInAdapterForAR extends RecyclerView.Adapter<CheckInAdapterForAR.ItemViewHolder> {
    public final Context context;
    public final ArrayList<RewardItem> rewards;
    public boolean highlight = true;
    public TextPopup textPopup;

    public CheckInAdapterForAR(Context context, ArrayList<RewardItem> rewards) {
        this.context = context;
        this.rewards = rewards != null ? rewards : new ArrayList<RewardItem>();
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.check_in_reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RewardItem item = rewards.get(position);
        if (item == null) {
            return;
        }
        holder.itemView.setSelected(highlight);
        holder.icon.loadImage(item.iconUrl, 0);
        holder.count.setText(String.valueOf(item.count));
        holder.itemView.setOnClickListener(new CheckInRewardClickListener(this, item, holder, position));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final RemoteImageView icon;
        public final TextView count;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.check_in_reward_icon);
            count = itemView.findViewById(R.id.check_in_reward_count);
        }
    }
}
