/*
 * Re-checks the player a short time after a start attempt and decides whether to schedule one more
 * follow-up. When a holder exists, the player is not playing, the task was built with
 * restartIfPaused, the controller is not floating and a parentView exists, it posts a b_2 runnable
 * 100 ms later on the controller's main handler, carrying the same position. The three final
 * fields are set once in the constructor, so each instance keeps one snapshot of the request.
 */
package app.player;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;

public final class DelayedResumeTask implements java.lang.Runnable {
    public final FloatingVideoController controller;
    public final boolean restartIfPaused;
    public final int position;

    @Override
    public final void run() {
        FloatingVideoController playerController = this.controller;
        boolean restartIfPaused = this.restartIfPaused;
        int position = this.position;
        // Reading the holder into a local lets one null check guard everything below; a null
        // holder ends the task with nothing scheduled.
        KewlPlayerVideoHolder kewlPlayerVideoHolder = playerController.playerHolder;
        if (kewlPlayerVideoHolder != null) {
            // The playing state is read once, before the checks, so the decision below rests on
            // that single reading.
            boolean isPlaying = kewlPlayerVideoHolder.isPlaying();
            playerController.playerHolder.getCurrentPosition();
            XorCodec codec = CryptoTables.xorCodec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // Both conditions must hold: a player that is already playing, or a task built with
            // restartIfPaused false, stops here.
            if (!isPlaying && restartIfPaused) {
                codec.decode(new byte[]{}, new byte[]{});
                // Only the docked case gets the follow-up: a floating controller, or one with a
                // null parentView, gets no further post.
                if (!playerController.floating && playerController.parentView != null) {
                    codec.decode(new byte[]{}, new byte[]{});
                    playerController.mainHandler.postDelayed(new androidx.core.content.res.b_2(playerController, position, 2), 100L);
                }
            }
        }
    }

    /**
     * Stores the controller, restart flag and position unchanged; DelayedStartTask builds this
     * task from its own three values.
     */
    public DelayedResumeTask(FloatingVideoController playerController, boolean restartIfPaused, int position) {
        this.controller = playerController;
        this.restartIfPaused = restartIfPaused;
        this.position = position;
    }
}
