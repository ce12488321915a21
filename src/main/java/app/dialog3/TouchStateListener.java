/*
 * Turns touches on the record icon into handler messages for RecordController. Each press and
 * release sends a message, and a release is split by whether the finger is over the icon. A move
 * sends only when the finger crosses the icon's edge, and progressValue stores the last move
 * message to suppress repeats.
 */
package app.dialog3;

import android.view.MotionEvent;
import android.view.View;

import app.util.CryptoTables;

public class TouchStateListener implements View.OnTouchListener {
    public final RecordController owner;

    public TouchStateListener(RecordController recordController) {
        owner = recordController;
    }

    // Messages: 256 down, 257 up inside, 258 up outside, 259 moved outside, 260 moved inside.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int recordWidth = owner.recordIcon.getWidth();
        int recordHeight = owner.recordIcon.getHeight();
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        motionEvent.getAction();
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        int action = motionEvent.getAction();
        // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; cancel and any other
        // action send nothing.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Coordinates are relative to the icon, and the edges count as inside. For
                    // example, on a 200 px wide icon, x = 200 is inside and x = 200.5 is outside.
                    if (!(x < 0.0f) && !(x > recordWidth) && !(y < 0.0f) && !(y > recordHeight)) {
                        // progressValue is not reset on press or release, so if the last move was
                        // inside, a new press sends no 260 until the finger leaves and comes back.
                        if (owner.progressValue != 260) {
                            owner.handler.sendEmptyMessage(260);
                            owner.progressValue = 260;
                        }
                    } else {
                        if (owner.progressValue != 259) {
                            owner.handler.sendEmptyMessage(259);
                            owner.progressValue = 259;
                        }
                    }
                }
            } else if (!(x < 0.0f) && !(x > recordWidth) && !(y < 0.0f) && !(y > recordHeight)) {
                owner.handler.sendEmptyMessage(257);
            } else
                owner.handler.sendEmptyMessage(258);
        } else owner.handler.sendEmptyMessage(256);
        // Returning true consumes the down event, which is needed for later move and up events to
        // keep arriving here.
        return true;
    }
}
