package com.beldetia.legion.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Base of the legion lists' adapters: the items shown and the listeners their rows report to. */
public abstract class LegionBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    /** Asked to show the detail dialog of a decoration item. */
    public interface DecorateDialogListener {
        void showDecorateDialog(Object info, int position);
    }

    // the items shown; the screens hand over their own list
    public List<T> items = new ArrayList<>();
    public OnItemClickListener<T> itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }
}
