/*
 * Shows AI tools as rows, each with an icon, a name, a detail line and an on/off toggle image,
 * using the data in items. onCreateViewHolder inflates one row layout. onBindViewHolder fills the
 * row from the item at that position. It also gives the title, subtitle and toggle their own click
 * listeners, each carrying the current listener, the position and the item. Callers fill items and
 * set listener themselves, and the adapter never notifies itself of changes.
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
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.plusme.live.R;

import app.list.ClickDispatchListener;
import app.live.room2.AdapterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具箱适配器
 */
public class AIToolKitAdapter extends RecyclerView.Adapter {
    /**
     * Public and changed directly by callers, so whoever changes it must call the matching notify
     * method.
     */
    public List<AIToolsItemInfoBean> items = new ArrayList<>();
    /**
     * Read once per bind and captured into the click listeners, so a listener set later only
     * reaches rows bound after that.
     */
    public ToolActionListener listener;
    public Context context;

    /**
     * 视图持有者
     */
    public static class AIToolViewHolder extends RecyclerView.ViewHolder {
        /**
         * No getItemViewType override is shown, so every row uses the default type 0.
         */
        public static final int DEFAULT_TYPE = 0;

        public final ShapeImageView iconView;
        public final LMAppCompatTextView titleView;
        public final LMAppCompatTextView subtitleView;
        public final ShapeImageView toggleView;

        public AIToolViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.egv);
            titleView = itemView.findViewById(R.id.kcn);
            subtitleView = itemView.findViewById(R.id.khf);
            toggleView = itemView.findViewById(R.id.etk);
        }
    }

    /**
     * 构造函数
     */
    public AIToolKitAdapter(Context context) {
        super();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so its layout params apply.
        return new AIToolViewHolder(LayoutInflater.from(context).inflate(R.layout.aqu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AIToolViewHolder viewHolder = AIToolViewHolder.class.cast(holder);
        // An empty list or a stale position past the end leaves the recycled row as it was.
        if (items.isEmpty() || items.size() <= position) {
            return;
        }
        AIToolsItemInfoBean info = items.get(position);
        if (info == null) {
            return;
        }
        // Rows bound now keep this snapshot even if the field changes later.
        ToolActionListener listener = this.listener;

        // 工具图标
        viewHolder.iconView.loadImage(info.iconUrl, -1);
        // 工具名称
        viewHolder.titleView.setAppText(info.name);
        // 工具详情
        viewHolder.subtitleView.setAppText(info.detail);
        // 激活状态
        viewHolder.toggleView.setSrcResIdAndShow(info.isSwitchOn()
                ?
                // 已激活
                R.drawable.btt
                :
                // 未激活
                R.drawable.bts);

        // 按钮点击
        viewHolder.toggleView.setOnClickListener(new AdapterClickListener(listener, position, info, 3));
        // Title, subtitle and toggle each get a different click-listener class and a distinct tag
        // (1, 2, 3) with the same position and item, so the receiver can tell which view was
        // tapped.
        viewHolder.subtitleView.setOnClickListener(new ItemClickListener(listener, position, info, 2));
        viewHolder.titleView.setOnClickListener(new ClickDispatchListener(listener, position, info, 1));
    }

    @Override
    public int getItemCount() {
        // The count follows items directly, so it is 0 while callers have not filled the list.
        return items.size();
    }

    /**
     * 工具点击事件
     */
    public interface ToolActionListener {
    }
}
