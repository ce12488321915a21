/*
 * Receives ticks from one holder's CountdownTimer and shows the remaining whole seconds in that
 * holder's time view; when the countdown finishes it stops the holder's current timer.
 */
package com.melvono.adapter;

import android.widget.TextView;

import app.util.CountdownTimer;

public class SkitCountdownListener implements CountdownTimer.TickListener {

	public final SkitAudienceListAdapter.SkitAudienceListViewHolder holder;
	
	public SkitCountdownListener(SkitAudienceListAdapter.SkitAudienceListViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Milliseconds are cut to whole seconds before formatting, so 61999 ms is shown as 61
		// seconds.
		String text = CountdownTimer.formatHmsInt((int)(millisUntilFinished / 1000L));
		TextView view = this.holder.timeView;
		if(view != null) {
			view.setText(text);
		}
	}

	@Override
	public void onFinish() {
		this.holder.countdownTimer.stop();
	}
}
