package com.beldetia.shortvideo.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.audio3.EffectList;
import media.ScoredKey;
import recorder.RecordManager;

// 变声列表：显示 EffectList 的音效，单选后把音调交给监听者
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceHolder> {
    public final Activity context;
    public final EffectList effects;
    public final RecordManager config;
    public final EffectList.Listener listener;
    public ScoredKey selected;

    public VoiceAdapter(Activity context, EffectList effects, RecordManager config, EffectList.Listener listener) {
        this.context = context;
        this.effects = effects;
        this.config = config;
        this.listener = listener;
        for (ScoredKey item : getItems()) {
            if (item.selected) {
                selected = item;
            }
        }
    }

    public final List<ScoredKey> getItems() {
        return effects == null ? new ArrayList<ScoredKey>() : effects.items;
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        ScoredKey item = getItems().get(position);
        holder.label.setText(item.label);
        holder.icon.setImageResource(item.index);
        holder.itemView.setSelected(item.selected);
        holder.itemView.setOnClickListener(new VoiceSelectClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public static class VoiceHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public VoiceHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.voice_icon);
            label = itemView.findViewById(R.id.voice_label);
        }
    }
}
