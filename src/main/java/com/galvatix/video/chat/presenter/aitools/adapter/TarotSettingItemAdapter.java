/*
 * Lists tarot settings as tiles, each with an icon, a title, a selected frame and an optional
 * badge. The record's level sets the selected state. The badge is shown only when note is
 * non-empty, and enabled picks between two badge drawables. Each tile's click goes to a
 * SettingClickListener holding this adapter, the position and tag 0.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import app.ui.listener.SettingClickListener;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.ranking.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡牌设置列表适配器
 */
public class TarotSettingItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Final and filled by callers, who must notify the adapter after changes.
     */
    public final List<Record> items = new ArrayList<>();
    public SettingActionListener listener;

    /**
     * 视图持有者
     */
    public static class TarotSettingItemViewHolder extends RecyclerView.ViewHolder {
        public final ShapeImageView iconView;
        public final RetryImageView badgeView;
        public final LMAppCompatTextView titleView;
        public final FrameLayout container;
        public View itemRoot;

        public TarotSettingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView;
            iconView = itemView.findViewById(R.id.ems);
            badgeView = itemView.findViewById(R.id.eql);
            titleView = itemView.findViewById(R.id.kpm);
            container = itemView.findViewById(R.id.cht);
        }
    }

    /**
     * 构造函数
     */
    public TarotSettingItemAdapter(Context context) {
        super();
        this.context = context;
        // Stable ids are on, but getItemId below returns the position, so an id belongs to a slot,
        // not to a record.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TarotSettingItemViewHolder(LayoutInflater.from(context).inflate(R.layout.bdt, parent, false));
    }

    /**
     * 绑定每个设置项
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TarotSettingItemViewHolder viewHolder = TarotSettingItemViewHolder.class.cast(holder);
        // Positions past the end leave the recycled tile unchanged.
        if (items==null||items.size() <= position) {
            return;
        }
        // Selected only when level is 1. An empty note hides the badge, which clears one left from
        // a recycled tile. Otherwise the badge shows efu when enabled and eft when not.
        Record record = items.get(position);

        //配置图片
        viewHolder.iconView.loadImage(record.source, -1);
        //配置标题
        viewHolder.titleView.setAppText(record.subtitle);
        //配置是否选中
        viewHolder.container.setSelected(record.level == 1);
        //配置是否显示标签
        if(TextUtils.isEmpty(record.note)){
            viewHolder.badgeView.setVisibility(View.GONE);
        }else {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            if(record.enabled){
                viewHolder.badgeView.loadResource(R.drawable.efu);
            }else {
                viewHolder.badgeView.loadResource(R.drawable.eft);
            }
        }

        // The listener gets the adapter, not listener, plus the position and tag 0.
        viewHolder.itemView.setOnClickListener(new SettingClickListener(this,position,0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so after a reorder each slot keeps its id whichever record it
        // now shows.
        return position;
    }

    /**
     * 设置项点击事件
     */
    public interface SettingActionListener {
    }
}
