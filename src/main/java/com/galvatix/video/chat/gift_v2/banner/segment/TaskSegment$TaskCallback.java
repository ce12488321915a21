package com.galvatix.video.chat.gift_v2.banner.segment;

import app.countdown.TaskItemView;
import app.listener.ItemCallback;

/**
 * The task banner segment's listener for its task row, which reaches the gift panel through the
 * segment's item callback, val$a.
 */
public class TaskSegment$TaskCallback implements TaskItemView.TaskListener {
    public final ItemCallback val$a;

    public TaskSegment$TaskCallback(ItemCallback callback) {
        this.val$a = callback;
    }
}
