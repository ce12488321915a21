package app.gift;

import app.util.CountdownTimer;

/**
 * Drives the countdown of one gift cell: each tick rebinds the cell's countdown text, and the end
 * rebinds the whole cell so the expired state shows.
 */
public class GiftCountdownListener implements CountdownTimer.TickListener {
    public final GiftListView.GiftAdapter adapter;
    public final int position;

    public GiftCountdownListener(GiftListView.GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        adapter.notifyItemChanged(position, GiftListView.PAYLOAD_COUNTDOWN);
    }

    @Override
    public void onFinish() {
        adapter.notifyItemChanged(position);
    }
}
