package app.chatcall2;

import app.floating.FloatingMagnetListener;

/**
 * Listens to the incoming-call bubble: the bubble stays where it is shown, so its moves
 * and taps are only traced; accepting and refusing go through the view's own buttons.
 */
public class CallMagnetListener implements FloatingMagnetListener {
    public final CallFloatWindow floatWindow;

    public CallMagnetListener(CallFloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onDragStart() {
        floatWindow.trace("onDragStart");
    }

    @Override
    public void onDragEnd() {
        floatWindow.trace("onDragEnd");
    }

    @Override
    public void onClick() {
        floatWindow.trace("onClick");
    }

    @Override
    public void onMoveStateChanged(boolean isMoving) {
        floatWindow.trace("onMoveStateChanged " + isMoving);
    }
}
