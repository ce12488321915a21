/*
 * Shared base for the online-user lists. It holds the item list, the footer flag and two
 * listeners, and supplies the item count, view types, stable ids and the footer holder. Subclasses
 * add holders for their own view types and do the binding. When footerVisible is true, the footer
 * is one extra row after every item and has view type -1.
 */
package com.misatec.adapter;

import app.chatcall.model.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.viewholder.ListFooterViewHolder;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatCallOnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final @NonNull
    Context context;

    public final @NonNull
    ArrayList<ListItem> items = new ArrayList<>();

    public ItemListener clickListener;

    public ChatCallListAdapter.ItemListener itemCallback;

    /**
     * Setting this changes getItemCount by one, but the adapter is not notified, so callers must
     * refresh the list themselves.
     */
    public boolean footerVisible = false;


    public BaseChatCallOnlineUserAdapter(final @NonNull Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return (footerVisible ? 1 : 0) + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (footerVisible && position == getItemCount() - 1) {
            // footer view type
            return -1;
        }

        // A position that is not the footer maps straight onto items, so it must be below
        // items.size(); the type returned is the one stored on the ListItem.
        return items.get(position).type;
    }

    public void addItems(List<ListItem> items) {
        if (items == null || items.isEmpty()) return;
        int index = this.items.size();
        this.items.addAll(items);
        // The range starts at the old size. For example, with 5 items already present and 3 added,
        // positions 5 to 7 are notified. A null or empty list returns before anything changes.
        notifyItemRangeChanged(index, items.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                View footerViews = LayoutInflater.from(context).inflate(R.layout.aft, parent, false);
                return new ListFooterViewHolder(footerViews);
        }
        // Every view type except -1 reaches this line, so subclasses must handle their own types
        // before they fall back here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id stays with a row only while nothing is inserted or
        // removed before it.
        return position;
    }

    public interface ItemListener {
        void onItemSelected(ListItem item);
    }
}
