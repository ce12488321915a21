/*
 * Shows a list of rewards, each a KeyValue whose key is loaded as an image URL and whose value is
 * shown as the title text. The row count follows the public rewards list, which callers fill
 * directly. Nothing here notifies RecyclerView of changes, so whoever changes the list must call a
 * notify method afterwards.
 */
package com.misatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model14.KeyValue;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChatCallRankingRewardAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<KeyValue> rewards = new ArrayList<>();

    public ChatCallRankingRewardAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates Holder instances.
        Holder thisHolder = (Holder) holder;
        KeyValue keyValue = rewards.get(position);
        thisHolder.avatar.setImageUrl(keyValue.key,0);
        thisHolder.titleText.setAppText(keyValue.value);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.avn, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ShapeImageView avatar;
        public LMTextView titleText;

        public Holder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so each bind only sets content and does
            // not search the view tree again.
            avatar = itemView.findViewById(R.id.hzj);
            titleText = itemView.findViewById(R.id.hzk);
        }
    }
}
