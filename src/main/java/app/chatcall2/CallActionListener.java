/*
 * Maps gestures on the magnetic floating view to the call window: beginning a drag ends the call,
 * while move-state, drag-end and click events are ignored.
 */
package app.chatcall2;

import app.floating.FloatingMagnetListener;

public class CallActionListener implements FloatingMagnetListener {

    public final CallFloatWindow floatWindow;

    public CallActionListener(CallFloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onDragStart() {
        floatWindow.endCall();
    }

    @Override
    public void onMoveStateChanged(boolean b) {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onClick() {
    }
}
