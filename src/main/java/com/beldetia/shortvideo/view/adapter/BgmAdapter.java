/*
 * Lists the recorder's pending background tracks as plain text rows, one per entry of
 * recorder.pendingItems in list order. A tap on a row hands that row's MediaItem2 to the listener
 * through onItemQueued.
 */
package com.beldetia.shortvideo.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.audio3.AudioSectionRecorder;

import media.MediaItem2;

// 背景音乐列表：显示录制器待选的曲目，点击后交给监听者
public class BgmAdapter extends RecyclerView.Adapter<BgmAdapter.BgmHolder> {
    public final Context context;
    public final Handler handler;
    public final AudioSectionRecorder recorder;
    public final AudioSectionRecorder.ItemListener listener;

    public BgmAdapter(Activity context, Handler handler, AudioSectionRecorder recorder, AudioSectionRecorder.ItemListener listener) {
        this.context = context;
        this.handler = handler;
        this.recorder = recorder;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BgmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a bare TextView that fills the width and is only as tall as its text.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BgmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BgmHolder holder, int position) {
        // The item is captured as a final local, so the click handler queues the track this row
        // was bound to, not whatever sits at that position later.
        final MediaItem2 item = recorder.pendingItems.get(position);
        ((TextView) holder.itemView).setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes rows inert.
                if (listener != null) {
                    listener.onItemQueued(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null recorder yields zero rows, which is why onBindViewHolder can read
        // recorder.pendingItems without a null check.
        return recorder == null ? 0 : recorder.pendingItems.size();
    }

    public static class BgmHolder extends RecyclerView.ViewHolder {
        public BgmHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
