/*
 * Seats of the watch-together voice panel, one grid cell a seat: the seat user's avatar and name,
 * or an empty seat. A tap reaches onItemClickListener with the seat index. updateSeat replaces one
 * seat and redraws that cell on the panel's handler.
 */
package com.melvono.vcall;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.audio.GroupVcallUser;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;
import ui.listener.ViewListener;

public class EllatiaTogetherVcallAdapter extends RecyclerView.Adapter<EllatiaTogetherVcallAdapter.SeatHolder> {

    public static final int SEAT_COUNT = 12;

    public final Handler handler;
    public final Activity activity;
    public final List<GroupVcallUser> seats = new ArrayList<>();
    public ViewListener onItemClickListener;

    public EllatiaTogetherVcallAdapter(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
        for (int i = 0; i < SEAT_COUNT; i++) {
            seats.add(new GroupVcallUser());
        }
    }

    public void updateSeat(final int seat, GroupVcallUser user) {
        if (seat < 0 || seat >= seats.size()) {
            return;
        }
        seats.set(seat, user != null ? user : new GroupVcallUser());
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(seat);
            }
        });
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    @NonNull
    @Override
    public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPixelsRounded(70.0F)));
        ShapeImageView avatar = new ShapeImageView(activity, null);
        int size = ScreenUtils.dpToPixelsRounded(44.0F);
        cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(activity);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SeatHolder(cell, avatar, name);
    }

    @Override
    public void onBindViewHolder(@NonNull final SeatHolder holder, int position) {
        GroupVcallUser user = seats.get(position);
        boolean taken = user.userId != null && user.userId.length() > 0;
        holder.avatar.setAvatar(taken ? user.avatarUrl : null, R.drawable.bzd);
        holder.name.setText(taken ? user.nickname : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onViewEvent(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class SeatHolder extends RecyclerView.ViewHolder {

        public final ShapeImageView avatar;
        public final TextView name;

        public SeatHolder(View itemView, ShapeImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
