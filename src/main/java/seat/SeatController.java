package seat;

import app.audience.BeamSeatView;
import app.audience.EmojiPreviewQueue;

/** Controls one audience seat's view for the seat's emoji preview queue. */
public class SeatController {
    public final BeamSeatView seatView;

    public SeatController(BeamSeatView seatView) {
        this.seatView = seatView;
    }

    /** The preview listener a seat's queue gets: its previews show on the controller's seat view. */
    public static class EmojiPreviewCallback implements EmojiPreviewQueue.PreviewListener {
        public final SeatController outer;

        public EmojiPreviewCallback(SeatController outer) {
            this.outer = outer;
        }
    }
}
