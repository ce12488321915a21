package refresh;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter whose item is redrawn on the main thread (DispatchTask kind 5).
 */
public class ItemRefresher {
    public final RecyclerView.Adapter adapter;

    public ItemRefresher(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
