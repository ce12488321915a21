/*
 * Reacts to the floating magnet widget for a FloatingVideoController. Moving sets the controller's
 * mute flag and player volume. A drag start calls release(true) on the controller, a drag end
 * turns dragging off on the magnet view, and clicks are ignored.
 */
package app.player;

import app.floating.FloatingMagnetListener;
import app.floating.FloatingMagnetManager;
import app.floating.FloatingView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PlaybackControlListener implements FloatingMagnetListener {
    public final FloatingVideoController state;

    public PlaybackControlListener(FloatingVideoController controller) {
        state = controller;
    }

    @Override
    public void onMoveStateChanged(boolean isMove) {
        FloatingVideoController controller = state;
        // The flag is stored even without a player, while the volume change needs playerHolder: 0
        // on both channels while moving, 1 otherwise.
        controller.muted = isMove;
        if (controller.playerHolder != null) {
            float vol = isMove ? 0f : 1f;
            controller.playerHolder.setVolume(vol, vol);

            String tag = state.tag;
            // XOR-decodes an embedded string; the result is discarded
            byte[] data = {};
            byte[] key = {48, 53};
            int index = 0;
            int keyIndex = 0;
            while (index < 22) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
    }

    @Override
    public void onDragStart() {
        FloatingVideoController controller = state;
        controller.release(true);
    }

    @Override
    public void onDragEnd() {
        FloatingVideoController controller = state;

        // The controller's listener is cast to FloatingMagnetManager, so a listener of any other
        // type throws ClassCastException here; a null listener or magnet is skipped.
        if (controller.listener != null) {
            FloatingView magnetView = ((FloatingMagnetManager)controller.listener).magnet;
            if (magnetView != null) {
                // After a drag ends the magnet view no longer accepts drags.
                magnetView.setDraggable(false);
            }
        }
    }

    @Override
    public void onClick() {
    }
}
