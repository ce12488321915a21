/*
 * Touch listener for the Unity player view that returns false, so it never consumes an event and
 * touches pass on to normal handling. The constructor ignores its controller.
 */
package animation.overlay;

import android.view.MotionEvent;
import android.view.View;

import app.overlay.OverlayController;

public class OverlayTouchListener implements View.OnTouchListener {
    public OverlayTouchListener(OverlayController overlayController) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
