/*
 * Tracks which items of a RecyclerView have been shown: each time the list scrolls, every item
 * that is fully laid out inside the list is flagged exposed once. A detached item loses its flag
 * (ExposeAttachListener) and a change of the adapter's data starts the flags again. start() sets it
 * up once the list is laid out, through DispatchRunnable. A listener that is also a Supplier tells
 * whether its host is gone; from then on nothing is flagged.
 */
package com.beldetia.live.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.DispatchRunnable;

public class RecycleItemExposeUtil extends RecyclerView.OnScrollListener {

    public interface ExposeListener {
    }

    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter adapter;
    public final ExposeListener listener;
    public boolean exposeEnabled = true;
    public boolean[] exposedFlags = new boolean[0];

    public RecycleItemExposeUtil(RecyclerView recyclerView, RecyclerView.Adapter adapter, ExposeListener listener) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.listener = listener;
    }

    public void start() {
        recyclerView.post(new DispatchRunnable(this, 13));
    }

    public final boolean isHostGone() {
        if (listener instanceof Supplier) {
            return Boolean.TRUE.equals(((Supplier) listener).get());
        }
        return false;
    }

    public void checkExposure() {
        if (!exposeEnabled || isHostGone()) {
            return;
        }
        Rect listRect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(listRect)) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildLayoutPosition(child);
            if (pos < 0 || pos >= exposedFlags.length || exposedFlags[pos]) {
                continue;
            }
            Rect childRect = new Rect();
            if (child.getGlobalVisibleRect(childRect) && listRect.contains(childRect)
                    && childRect.height() >= child.getHeight()) {
                exposedFlags[pos] = true;
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        checkExposure();
    }

    /** Starts the flags again for the adapter's new data. */
    public class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            exposedFlags = new boolean[adapter.getItemCount()];
            checkExposure();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }
}
