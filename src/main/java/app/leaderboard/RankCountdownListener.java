/*
 * Feeds a CountdownTimer into BoardFlipView's timer row. Each tick stores the whole seconds left
 * and refreshes the adapter, and finishing removes the row.
 */
package app.leaderboard;

import app.util.CountdownTimer;

public class RankCountdownListener implements CountdownTimer.TickListener {

	public final BoardFlipView adapterOwner;

	public RankCountdownListener(BoardFlipView owner) {
		adapterOwner = owner;
	}

	@Override
	public void onTick(long leftInMillis) {
		adapterOwner.timerItem.seconds = leftInMillis / 1000;
		adapterOwner.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		adapterOwner.removeItem(adapterOwner.timerItem);
	}
}
