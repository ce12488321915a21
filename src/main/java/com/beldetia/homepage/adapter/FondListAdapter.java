package com.beldetia.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fond.model.FondItem;
import app.home.tab.FondItemSelectListener;

import com.beldetia.homepage.bo.FondBroadcastBo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import ui.fondtag.TagSelectorView;

/**
 * The interest picker's grid: a broadcast row (type 0) is one tile that a tap picks or lets go; the
 * tags row (type 1) fills the whole width with the tag selector.
 */
public class FondListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<FondItem> items = new ArrayList<>();
    public FondItemSelectListener itemSelectListener;

    public FondListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FondItem> list) {
        if (list == items) {
            return;
        }
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        FondItem item = items.get(position);
        return item == null ? 0 : item.type;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final int spanCount = ((GridLayoutManager) manager).getSpanCount();
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < items.size() && getItemViewType(position) == 1 ? spanCount : 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == 1 ? new TagSelectorView(context)
                : LayoutInflater.from(context).inflate(R.layout.fond_broadcast_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FondItem item = items.get(position);
        if (item == null) {
            return;
        }
        if (item.type == 1) {
            ((TagSelectorView) holder.itemView).setData(item.tags);
            return;
        }
        final View tile = holder.itemView.findViewById(R.id.fond_broadcast_tile);
        final FondBroadcastBo broadcast = item.broadcasts.isEmpty() ? null : item.broadcasts.get(0);
        tile.setSelected(broadcast != null && broadcast.access_select_status(0, 1) == 1);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (broadcast == null) {
                    return;
                }
                boolean selected = broadcast.access_select_status(0, 1) != 1;
                broadcast.access_select_status(selected ? 1 : 0, 2);
                tile.setSelected(selected);
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(item, selected);
                }
            }
        });
    }
}
