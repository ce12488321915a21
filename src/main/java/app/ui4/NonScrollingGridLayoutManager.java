/*
 * A grid layout manager that refuses vertical scrolling; it keeps a reference to the feed fragment
 * that created it.
 */
package app.ui4;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.follow.FeedFragment;

public class NonScrollingGridLayoutManager extends GridLayoutManager {
    public final FeedFragment host;

    public NonScrollingGridLayoutManager(FeedFragment host, Context context, int spanCount) {
        super(context, spanCount);
        this.host = host;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
