package recycler;

import android.view.View;

/**
 * Holds the listener that an adapter's item clicks and long presses go to, with the item's
 * position.
 */
public class AdapterBinding {
    public OnItemListener listener;

    public interface OnItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
