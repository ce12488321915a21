/*
 * Lists reminder entries, each shown as a text label and an on/off toggle image. The toggle state
 * comes from the entry's count. Only the toggle is clickable. Its click listener carries the
 * listener, the position, the entry and tag 4. Stable ids let RecyclerView keep rows matched to
 * their entries across data changes.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.ranking.Label;

import java.util.ArrayList;
import java.util.List;

import app.live.room2.AdapterClickListener;

/**
 * 提醒列表适配器
 */
public class AssistantRemindAdapter extends RecyclerView.Adapter {
    /**
     * Final, so callers change its contents rather than swapping the list, and then notify the
     * adapter.
     */
    public final List<Label> reminders = new ArrayList<>();
    public ReminderActionListener listener;
    public Context context;

    /**
     * 视图持有者
     */
    public static class AssistantRemindViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_TYPE = 0;

        public final LMAppCompatTextView textView;
        public final ShapeImageView toggleView;

        public AssistantRemindViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.kpo);
            toggleView = itemView.findViewById(R.id.emu);
        }
    }

    /**
     * 构造函数
     */
    public AssistantRemindAdapter(Context context) {
        super();
        this.context = context;
        // Stable ids make RecyclerView rely on getItemId below, so ids must stay the same for the
        // same entry.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssistantRemindViewHolder(LayoutInflater.from(context).inflate(R.layout.aqr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssistantRemindViewHolder viewHolder = AssistantRemindViewHolder.class.cast(holder);
        // A position past the end is skipped, and the recycled row keeps its old content.
        if (reminders.size() <= position) {
            return;
        }
        Label remind = reminders.get(position);
        // The toggle shows the on drawable only when count is exactly 1; 0, 2 or any other value
        // shows off.
        ReminderActionListener listener = this.listener;

        // 提醒名称
        viewHolder.textView.setAppText(remind.text);
        // 开关状态
        viewHolder.toggleView.setSrcResIdAndShow(remind.count == 1 ?
                // 开启
                R.drawable.btt
                :
                // 关闭
                R.drawable.bts);

        // 按钮点击
        viewHolder.toggleView.setOnClickListener(new AdapterClickListener(listener, position, remind, 4));
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the entry's hashCode, so they follow whatever hashCode Label defines; a
        // position past the end falls back to the position itself.
        return reminders.size() > position ? reminders.get(position).hashCode() : position;
    }

    /**
     * 提醒点击事件
     */
    public interface ReminderActionListener {
    }
}
