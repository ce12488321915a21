/*
 * An animation listener for a red packet dialog. When playback finishes, it posts a HideViewTask
 * to the dialog's handler, so the view change runs on that handler's thread rather than inside the
 * callback. onError does nothing, so a failed playback leaves the player view as it is.
 */
package app.game2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.beldetia.game.CommonRedPacketDialog;

public class RedPacketListener implements AnimationListener2 {
    public final CommonRedPacketDialog dialog;

    public RedPacketListener(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish(@NonNull AnimationData animationData, @NonNull PlayResult result) {
        // Each finish posts a new task instance bound to the same dialog.
        dialog.handler.post(new HideViewTask(dialog));
    }

    @Override
    public void onError(@NonNull AnimationData animationData, @NonNull PlayResult playResult) {
    }
}
