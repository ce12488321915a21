/*
 * RecyclerView adapter that shows one row per entry in items, with the rank taken from the row
 * position. Callers fill the public items list directly; the adapter never adds to it and never
 * reports changes itself. Each row is inflated from a single layout and filled through the
 * holder's avatar, name, coin count and rank views.
 */
package com.galvatix.video.chat.presenter.anniversarycake;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeItemBean;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class AnniversaryCakeHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Final reference, so callers must mutate this list in place rather than swap it, then notify
     * the adapter.
     */
    public final List<AnniversaryCakeItemBean> items = new ArrayList<>();
    public Context context;
    public AnniversaryCakeHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        AnniversaryCakeHistoryViewHolder viewHolder =
                (AnniversaryCakeHistoryViewHolder) holder;

        // A position past the end of the list, or a null item, leaves the holder untouched, so a
        // recycled row keeps what it showed before.
        if (items.size() > position) {
            AnniversaryCakeItemBean itemBean = items.get(position);
            if (itemBean != null) {
                viewHolder.avatarView.loadImage(itemBean.avatarUrl, -1);
                viewHolder.nameView.setAppText(itemBean.nickname);
                viewHolder.coinCountView.setAppText(itemBean.coinCount);
                // Rank is one-based: position 0 shows "1" and position 4 shows "5".
                viewHolder.rankView.setAppText(String.valueOf((position+1)));
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.att, parent, false);
        return new AnniversaryCakeHistoryViewHolder(view);
    }



    public static class AnniversaryCakeHistoryViewHolder extends RecyclerView.ViewHolder {

        public LMAppCompatTextView rankView;
        public ShapeImageView avatarView;
        public LMAppCompatTextView nameView;
        public LMAppCompatTextView coinCountView;

        public AnniversaryCakeHistoryViewHolder(@NonNull View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_self_avatar);
            nameView = view.findViewById(R.id.tv_self_name);
            coinCountView = view.findViewById(R.id.tv_self_coin_count);
            rankView = view.findViewById(R.id.kwv);
        }

    }



}
