/*
 * A grid layout manager that reports both scroll directions as disabled, so its RecyclerView does
 * not scroll and lays out every item in place.
 */
package app.ui3;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.dialog5.ChargeDialog;

public class NonScrollableGridLayoutManager extends GridLayoutManager {
    public NonScrollableGridLayoutManager(ChargeDialog dialog, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollHorizontally() { return false; }

    @Override
    public boolean canScrollVertically() { return false; }
}
