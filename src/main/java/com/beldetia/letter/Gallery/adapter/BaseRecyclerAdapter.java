/*
 * Holds the state shared by the gallery adapters: the item list, the context, a LayoutInflater
 * built from that context, and an optional click callback that subclasses fire. The item count
 * treats a null list as empty. Creating and binding views is left to subclasses, which override
 * both methods.
 */
package com.beldetia.letter.Gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.callback.ItemClickCallback;

public class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {


    public List<T> items;
    public Context context;
    public ItemClickCallback itemClickListener;
    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context mContext,  List<T> items) {
        this.context = mContext;
        this.items = items;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

    }
}
