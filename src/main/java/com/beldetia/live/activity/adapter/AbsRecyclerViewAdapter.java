/*
 * Base for RecyclerView adapters. It adds an item-selection callback, a page visibility checker
 * that reports visible by default, and an empty onPositionChanged hook that subclasses may
 * override.
 */
package com.beldetia.live.activity.adapter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.main.GameItem;

import homepage.cards.PageVisibilityChecker;

public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemSelectedListener itemListener;

    /**
     * The default always reports visible. Subclasses copy this field into their cards at bind
     * time, so replacing it changes what every card bound afterwards sees.
     */
    public PageVisibilityChecker selectable = new PageVisibilityChecker() {
        @Override
        public boolean isVisible() {
            return true;
        }
    };

    public interface OnItemSelectedListener {
        void onItemSelected(@Nullable GameItem item, @Nullable Bitmap bitmap, int index);
    }

    public interface OnItemClickListener {
    }

    public interface ItemImageListener extends OnItemSelectedListener {
    }

    public void onPositionChanged(int position) {
    }
}
