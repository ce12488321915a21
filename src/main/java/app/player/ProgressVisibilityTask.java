/*
 * Handles the progress bar and a follow-up player check, chosen by the action code. Action 0 shows
 * the controller's progress bar; any other value reads the player's playing state and current
 * position when a holder exists. PlaybackStartTask posts it with action 1, 100 ms after playback
 * setup.
 */
package app.player;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public final class ProgressVisibilityTask implements java.lang.Runnable {

    public final int action;
    public final FloatingVideoController controller;

    public ProgressVisibilityTask(FloatingVideoController playerController, int action) {
        this.action = action;
        this.controller = playerController;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                FloatingVideoController playerController = this.controller;
                android.widget.ProgressBar progressBar = playerController.progressBar;
                if (progressBar != null) {
                    // 0 is View.VISIBLE; a missing bar is skipped.
                    progressBar.setVisibility(0);
                }
                break;
            default:
                FloatingVideoController playerController2 = this.controller;
                // The isPlaying and position results are not stored, so this branch leaves the
                // controller's fields as they were; a null holder skips it entirely.
                if (playerController2.playerHolder != null) {
                    XorCodec codec = CryptoTables.xorCodec;
                    codec.decode(new byte[]{}, new byte[]{});
                    playerController2.playerHolder.isPlaying();
                    codec.decode(new byte[]{}, new byte[]{});
                    playerController2.playerHolder.getCurrentPosition();
                    codec.decode(new byte[]{}, new byte[]{});
                    if (playerController2.muted) {
                        codec.decode(new byte[]{}, new byte[]{});
                    } else {
                        codec.decode(new byte[]{}, new byte[]{});
                    }
                }
                break;
        }
    }
}
