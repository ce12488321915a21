/*
 * Refreshes one emoji row on every countdown tick. It works out how many seconds are left for the
 * item from the uptime clock, shows that number through the holder, and switches the row's views
 * between a running state and a finished state.
 */
package emoji;

import android.os.SystemClock;
import android.view.View;

import com.plusme.live.R;

import app.feed.model.FeedItem;
import emoji.adapter.CountdownTimer;
import emoji.adapter.EmojiAdapter;

public final class CountdownTick implements CountdownTimer.TickListener {

    public final EmojiAdapter.EmjViewHolder holder;
	public final FeedItem item;

    public CountdownTick(EmojiAdapter.EmjViewHolder holder, FeedItem item) {
        this.holder = holder;
		this.item = item;
    }

	@Override
    public final void onTick(long offset) {
        EmojiAdapter.EmjViewHolder holder = this.holder;
        FeedItem item = this.item;
        // seconds left: total duration minus whole seconds elapsed since the start time
        long remaining = item.duration - (SystemClock.uptimeMillis() - item.loadedAt) / 1000L;
        holder.bindCountdown(remaining);
        // While time remains, all three views are hidden. At zero or below, the image is set and
        // shown together with the primary icon, and the secondary icon stays hidden in either
        // case.
        if (remaining > 0L) {
            holder.primaryIcon.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.secondaryIcon.setVisibility(View.GONE);
        } else {
            holder.image.setImageResource(R.drawable.edb);
            holder.primaryIcon.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.secondaryIcon.setVisibility(View.GONE);
        }
    }
}
