/*
 * Carries out one of three player actions chosen by the action code. Action 0 restarts the video
 * from the beginning. Action 1 pushes the current position and duration to the first docked window
 * whose floatingView is set. Any other value calls updateControls. Action 0 seeks and starts
 * inside a try; when the controller is floating, it then resets the play button image and the seek
 * bar to 0 whether or not the restart threw.
 */
package app.player;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public final class PlayerActionTask implements java.lang.Runnable {

    public final int action;
    public final FloatingVideoController controller;

    public PlayerActionTask(FloatingVideoController playerController, int action) {
        this.action = action;
        this.controller = playerController;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                FloatingVideoController playerController = this.controller;
                // getClass() dereferences the controller, so a null controller throws here, before
                // any player call.
                playerController.getClass();
                XorCodec codec = CryptoTables.xorCodec;
                codec.decode(new byte[]{}, new byte[]{});
                KewlPlayerVideoHolder kewlPlayerVideoHolder = playerController.playerHolder;
                // A null holder skips the restart, but the floating controls below are still
                // reset.
                if (kewlPlayerVideoHolder != null) {
                    try {
                        // Seeking to 0 before start() makes playback begin again from the start
                        // instead of from where it stopped.
                        kewlPlayerVideoHolder.seekTo(0);
                        playerController.playerHolder.start();
                        codec.decode(new byte[]{}, new byte[]{});
                        if (playerController.floating) {
                            codec.decode(new byte[]{}, new byte[]{});
                        }
                    } catch (Exception e) {
                        // Decodes an obfuscated message; the result is not used.
                        byte[] encoded = {};
                        byte[] key = {-114, -35};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 36) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                    }
                }
                // The button and seek bar are touched only in floating mode, and each is skipped
                // when null.
                if (playerController.floating) {
                    androidx.appcompat.widget.AppCompatImageView appCompatImageView = playerController.playButton;
                    if (appCompatImageView != null) {
                        appCompatImageView.setImageResource(R.drawable.gix);
                    }
                    android.widget.SeekBar seekBar = playerController.seekBar;
                    if (seekBar != null) {
                        seekBar.setProgress(0);
                    }
                }
                break;
            case 1:
                FloatingVideoController playerController2 = this.controller;
                // Requires a docked controller, a holder, a window container and a positive
                // duration; a duration of 0 or less updates nothing.
                if (!playerController2.floating && playerController2.playerHolder != null && playerController2.playerHolder.getDuration() > 0 && playerController2.windowContainer != null) {
                    int currentPosition = playerController2.playerHolder.getCurrentPosition();
                    int duration = playerController2.playerHolder.getDuration();
                    // Position and duration are read once before the loop. The loop stops at the
                    // first AnchorFloatingWindowViewGroup with a non-null floatingView, whereas
                    // PlaybackStartTask updates every such child.
                    for (int i = 0; i < playerController2.windowContainer.getChildCount(); i++) {
                        android.view.View childAt = playerController2.windowContainer.getChildAt(i);
                        if ((childAt instanceof com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup) && ((com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup) childAt).floatingView != null) {
                            com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup anchorFloatingWindowViewGroup = (com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup) childAt;
                            anchorFloatingWindowViewGroup.setSeekBarProgress(currentPosition, duration);
                            break;
                        }
                    }
                }
                break;
            default:
                // Every action other than 0 and 1 falls back to a control refresh.
                this.controller.updateControls();
                break;
        }
    }
}
