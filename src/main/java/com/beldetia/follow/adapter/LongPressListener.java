package com.beldetia.follow.adapter;

import android.view.View;

/**
 * Takes the long press on a video card's text, so that it neither opens the text's links nor reaches
 * the card.
 */
public class LongPressListener implements View.OnLongClickListener {
    public final VideoViewpager2Adapter.ViewHolder holder;

    public LongPressListener(VideoViewpager2Adapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
