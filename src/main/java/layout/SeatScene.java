package layout;

import android.graphics.RectF;

/**
 * The seat layout of a room's scene: how many seats it has, which one the host takes and the frame
 * of a seat in its template (fractions of the picture; null when the template has none).
 */
public interface SeatScene {
    int getPosition();

    int getElementCount();

    RectF getSeatFrame(int seat);
}
