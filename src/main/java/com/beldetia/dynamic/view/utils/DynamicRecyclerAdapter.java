package com.beldetia.dynamic.view.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recycler2.AdapterDelegate;
import app.recycler2.ItemTypeRegistry;
import app.recycler2.OnItemClickListener;
import app.recycler2.OnItemLongClickListener;
import app.recycler2.SpanSizeLookup;
import app.recycler2.UnregisteredTypeException;

/**
 * A RecyclerView adapter over a list of items of several classes: each class is registered in
 * typeRegistry with the AdapterDelegate that creates and binds its rows and a lookup, and the
 * registry index is the view type.
 */
public class DynamicRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items = new ArrayList<>();
    public final ItemTypeRegistry typeRegistry = new ItemTypeRegistry();
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        Class<?> itemClass = item.getClass();
        List<Class<?>> types = typeRegistry.types;
        int index = types.indexOf(itemClass);
        if (index < 0) {
            for (int i = 0; i < types.size() && index < 0; i++) {
                if (types.get(i).isAssignableFrom(itemClass)) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new UnregisteredTypeException(itemClass);
            }
        }
        // A class registered more than once: its lookup picks which of its delegates, counted
        // from the first
        return index + ((SpanSizeLookup<T>) typeRegistry.spanLookups.get(index)).getSpanSize(position, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterDelegate delegate = typeRegistry.getDelegate(viewType);
        final RecyclerView.ViewHolder holder =
                delegate.createViewHolder(LayoutInflater.from(parent.getContext()), parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getAdapterPosition();
                if (itemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                itemLongClickListener.onItemLongClick(view, position);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterDelegate delegate = typeRegistry.getDelegate(holder.getItemViewType());
        delegate.bind(holder, items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        AdapterDelegate delegate = typeRegistry.getDelegate(holder.getItemViewType());
        delegate.bindWithPayloads(holder, items.get(position), payloads);
    }
}
