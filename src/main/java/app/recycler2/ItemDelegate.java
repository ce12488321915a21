package app.recycler2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A delegate for items of any type, with plain view holders.
 */
public abstract class ItemDelegate extends AdapterDelegate<Object, RecyclerView.ViewHolder> {
}
