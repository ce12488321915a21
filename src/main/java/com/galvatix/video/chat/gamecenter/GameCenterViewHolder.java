package com.galvatix.video.chat.gamecenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import gametask.GameTask;

/** One task row of the game center: its title, and a tap that selects it. */
public class GameCenterViewHolder extends BaseRecyclerViewHolder<Object> {
    public final GameCenterDialog.TaskSelectListener listener;
    public final TextView titleView;

    public GameCenterViewHolder(View itemView, Context context, GameCenterDialog.TaskSelectListener listener) {
        super(itemView, context);
        this.listener = listener;
        this.titleView = itemView.findViewById(R.id.game_center_task_title);
    }

    @Override
    public void bindData(int position) {
        if (!(data instanceof GameTask)) {
            return;
        }
        final GameTask task = (GameTask) data;
        titleView.setText(task.title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskSelected(task);
                }
            }
        });
    }

    @Override
    public void onRecycle() {
        itemView.setOnClickListener(null);
    }
}
