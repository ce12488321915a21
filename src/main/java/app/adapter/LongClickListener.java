/*
 * Forwards a long press to the adapter's listener, using the Integer position stored in the view's
 * tag.
 */
package app.adapter;

import android.view.View;

import recycler.AdapterBinding;

public class LongClickListener implements View.OnLongClickListener {

    public final AdapterBinding holder;

    public LongClickListener(AdapterBinding holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        Integer position = (Integer) view.getTag();
        holder.listener.onItemLongClick(view, position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
