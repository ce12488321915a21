/*
 * Callbacks through which an adapter hands off view holder creation, binding and item clicks; for
 * clicks the int is the tag position that the click listeners pass.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerAdapterListener {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i);

    void onItemClick(View view, int i);

    void onItemLongClick(View view, int i);

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i);
}
