package com.app.stranger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.room2.AdapterClickListener;

import app.ui.listeners2.DispatchCallback;

import com.app.stranger.bean.BubbleEmojiItemBean;
import app.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

// 纸条的表情/状态选择列表，点击交给 AdapterClickListener 处理选中
public class BubblesEmojiStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnStatusSelectListener {
    }

    public interface EmojiStatusListener extends OnStatusSelectListener {
    }

    public final Context context;
    public final int mode;
    public final List<BubbleEmojiItemBean> items = new ArrayList<>();
    public DispatchCallback itemListener;
    public OnStatusSelectListener statusSelectListener;

    public BubblesEmojiStatusAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RemoteImageView view = new RemoteImageView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BubbleEmojiItemBean item = items.get(position);
        RemoteImageView view = (RemoteImageView) holder.itemView;
        view.loadImage(item.url, 0);
        view.setSelected(item.selected);
        view.setOnClickListener(new AdapterClickListener(this, position, item, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
