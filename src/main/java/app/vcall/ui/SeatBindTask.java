/*
 * Copies one seat's state from the audience adapter onto the seat view that the card layout
 * already holds at a given position. If no view exists yet for that position, the task does
 * nothing. Audio, guide and selection state are always applied, but diamonds, top-3 data and the
 * flag are applied only when the seat has a user and is running.
 */
package app.vcall.ui;

import android.view.View;

import app.audience.BeamSeatView;
import app.audience.EmojiPreviewQueue;
import app.audience.HomeCardLayout;
import app.audience.SpeakingListController;
import app.vcall.AudienceSlotAdapter;

public class SeatBindTask implements Runnable {
    public final HomeCardLayout container;
    public final int position;

    public SeatBindTask(HomeCardLayout container, int position) {
        this.container = container;
        this.position = position;
    }

    @Override
    public void run() {
        // itemViews is looked up by seat position. A missing entry means the seat has not been
        // laid out yet, so the bind is skipped.
        View childView = this.container.itemViews.get(this.position);
        if (childView != null) {
            SpeakingListController viewAdapter = this.container.viewAdapter;
            int pos = this.position;
            // The layout's adapter must be an AudienceSlotAdapter, because this task reads its
            // items list and calls updateTop3Layout on it.
            AudienceSlotAdapter adapter = (AudienceSlotAdapter) viewAdapter;
            final EmojiPreviewQueue seatInfo = adapter.items.get(pos);
            final BeamSeatView seatView = (BeamSeatView) childView;
            seatView.setAudioShow(seatInfo.muted);
            seatView.setGuideVisible(seatInfo.lastValue);
            seatView.setSelectedState(seatInfo.changed);
            if (seatInfo.user != null) {
                if (seatInfo.running) {
                    seatView.setHeadVisible(!seatInfo.visible);
                    // Shows the larger of the seat's sequence value and the user's diamond count.
                    // For example, a sequence of 120 and a diamondCount of 95 gives 120. The same
                    // value is then used for the top-3 display.
                    long seatDiamond = Math.max(seatInfo.sequence, (int) seatInfo.user.diamondCount);
                    seatView.setDiamond(seatDiamond);
                    seatView.setTop3Info(seatDiamond, seatInfo.user.top3Info);
                    adapter.updateTop3Layout(seatView, pos);
                    seatView.setFlagVisible(seatInfo.locked);
                }
            }
        }
    }
}
