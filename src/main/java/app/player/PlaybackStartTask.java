/*
 * Finishes setting up playback, or refreshes the controls, depending on the action code: 0 does
 * the setup and any other value calls updateControls. For action 0 it hides the progress bar,
 * seeks to savedPosition when that is positive, and posts a DispatchTask. It starts the player
 * unless the controller is floating or has a saved position while resumeOnAttach is false. It then
 * applies the mute state as the volume and clears savedPosition and resumeOnAttach. Finally it
 * posts a ProgressVisibilityTask, pushes position and duration to the seek bars of docked windows,
 * and starts progress updates.
 */
package app.player;

import app.crypto.XorCodec;
import app.live.ui2.DispatchTask;
import app.util.CryptoTables;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

import java.nio.charset.StandardCharsets;

public final class PlaybackStartTask implements java.lang.Runnable {

    /**
     * Selects the branch in run(): 0 for the playback setup, any other value for a control
     * refresh.
     */
    public final int action;
    public final FloatingVideoController controller;

    public PlaybackStartTask(FloatingVideoController playerController, int action) {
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
                    // 8 is View.GONE, so the spinner is taken out of the layout once setup runs; a
                    // missing bar is skipped.
                    progressBar.setVisibility(8);
                }
                KewlPlayerVideoHolder kewlPlayerVideoHolder = playerController.playerHolder;
                // Without a holder the task only hides the bar and stops. There is no seek, start,
                // volume change or state reset, so savedPosition and resumeOnAttach keep their
                // values.
                if (kewlPlayerVideoHolder == null) {
                    // Decodes an obfuscated message; the result is not used.
                    byte[] encoded = {};
                    byte[] key = {-54, -43};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < encoded.length) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    new String(encoded, StandardCharsets.UTF_8);
                    break;
                } else {
                    XorCodec codec = CryptoTables.xorCodec;
                    codec.decode(new byte[]{}, new byte[]{});
                    playerController.playerHolder.isPlaying();
                    codec.decode(new byte[]{}, new byte[]{});
                    playerController.playerHolder.getDuration();
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    // The saved value is copied before seeking because the same number is handed
                    // to DispatchTask; 0, or the -1 this task writes further down, means no seek.
                    int position = playerController.savedPosition;
                    if (position > 0) {
                        try {
                            codec.decode(new byte[]{}, new byte[]{});
                            // seekTo and the follow-up post share one try, so if seeking throws,
                            // the DispatchTask is not posted; the 200 ms delay and tag 4 are
                            // passed to DispatchTask as they stand.
                            playerController.playerHolder.seekTo(playerController.savedPosition);
                            playerController.mainHandler.postDelayed(new DispatchTask(playerController, position, 4), 200L);
                        } catch (Exception e) {
                            // Decodes an obfuscated message; the result is not used.
                            byte[] encoded = {};
                            byte[] key = {-19, 126};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < encoded.length) {
                                if (keyIndex >= key.length) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            new String(encoded, StandardCharsets.UTF_8);
                        }
                    }
                    // The player is started when resumeOnAttach is true, or when the controller is
                    // neither floating nor holding a positive savedPosition. savedPosition still
                    // holds its value from before the reset further down. Example: docked,
                    // savedPosition 0, resumeOnAttach false gives start; docked, savedPosition
                    // 5000, resumeOnAttach false gives no start; floating with resumeOnAttach true
                    // gives start.
                    if ((!playerController.resumeOnAttach && (playerController.floating || playerController.savedPosition > 0)) ? false : true) {
                        try {
                            // The isPlaying check keeps start() from being called on a player that
                            // is already running.
                            if (!playerController.playerHolder.isPlaying()) {
                                playerController.playerHolder.start();
                                // Decodes two obfuscated messages; the results are not used.
                                byte[] encoded = {};
                                byte[] key = {38, -41};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < encoded.length) {
                                    if (keyIndex >= key.length) {
                                        keyIndex = 0;
                                    }
                                    encoded[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                new String(encoded, StandardCharsets.UTF_8);
                                byte[] encoded2 = {};
                                byte[] key2 = {-66, -68};
                                int index2 = 0;
                                int keyIndex2 = 0;
                                while (index2 < encoded2.length) {
                                    if (keyIndex2 >= key2.length) {
                                        keyIndex2 = 0;
                                    }
                                    encoded2[index2] ^= key2[keyIndex2];
                                    index2++;
                                    keyIndex2++;
                                }
                                new String(encoded2, StandardCharsets.UTF_8);
                            }
                        } catch (Exception e) {
                            // Decodes an obfuscated message; the result is not used.
                            byte[] encoded = {};
                            byte[] key = {59, 61};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < encoded.length) {
                                if (keyIndex >= key.length) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            new String(encoded, StandardCharsets.UTF_8);
                        }
                    }
                    // The holder is read from the controller again rather than reusing the earlier
                    // local, and it is null-checked once more before the volume is set.
                    KewlPlayerVideoHolder kewlPlayerVideoHolder2 = playerController.playerHolder;
                    if (kewlPlayerVideoHolder2 != null) {
                        try {
                            // Mute maps to volume 0 on both channels; otherwise both channels get
                            // full volume 1. A failing setVolume is caught, so the reset below
                            // still runs.
                            float sound = playerController.muted ? 0.0f : 1.0f;
                            kewlPlayerVideoHolder2.setVolume(sound, sound);
                            XorCodec volumeCodec = CryptoTables.xorCodec;
                            volumeCodec.decode(new byte[]{}, new byte[]{-18, 3});
                            volumeCodec.decode(new byte[]{}, new byte[]{});
                            volumeCodec.decode(new byte[]{}, new byte[]{});
                        } catch (Exception e) {
                            // Decodes an obfuscated message; the result is not used.
                            byte[] encoded = {};
                            byte[] key = {-118, 56};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < encoded.length) {
                                if (keyIndex >= key.length) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            new String(encoded, StandardCharsets.UTF_8);
                        }
                    }
                    // The reset comes after the seek and start decisions have read these fields,
                    // so a later run of this task neither seeks again nor forces a start; -1 fails
                    // the position > 0 test.
                    playerController.savedPosition = -1;
                    playerController.resumeOnAttach = false;
                    // Posts action 1, which only reads the player's state, 100 ms after setup.
                    playerController.mainHandler.postDelayed(new ProgressVisibilityTask(playerController, 1), 100);
                    // Docked only. Position and duration are read once before the loop, so every
                    // AnchorFloatingWindowViewGroup child in windowContainer gets the same pair.
                    if (!playerController.floating && playerController.playerHolder != null && playerController.windowContainer != null) {
                        int currentPosition = playerController.playerHolder.getCurrentPosition();
                        int duration = playerController.playerHolder.getDuration();
                        for (int childIndex = 0; childIndex < playerController.windowContainer.getChildCount(); childIndex++) {
                            android.view.View childAt = playerController.windowContainer.getChildAt(childIndex);
                            if (childAt instanceof com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup) {
                                ((com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup) childAt).setSeekBarProgress(currentPosition, duration);
                            }
                        }
                    }
                    // Called last, after the seek bars already hold the starting position.
                    playerController.startProgressUpdates();
                    break;
                }
            // Action 1 and every other value do the same control refresh.
            case 1:
                this.controller.updateControls();
                break;
            default:
                this.controller.updateControls();
                break;
        }
    }
}
