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
        long remaining = item.durationSeconds - (SystemClock.uptimeMillis() - item.startUptimeMillis) / 1000L;
        holder.updateCountdown(remaining);
        if (remaining > 0L) {
            holder.actionView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.hintView.setVisibility(View.GONE);
        } else {
            holder.iconView.setImageResource(R.drawable.edb);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.hintView.setVisibility(View.GONE);
        }
    }
}
