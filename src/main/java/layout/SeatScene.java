package layout;

import android.graphics.RectF;

/** The seat layout of a room's scene: how many seats it has and which one the host takes. */
public interface SeatScene {
    int getPosition();

    int getElementCount();

    RectF getSeatFrame(int seat);
}
