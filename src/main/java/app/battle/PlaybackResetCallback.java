/*
 * When the session reports that it has finished, finishes the PK room on the target control with
 * fixed arguments.
 */
package app.battle;

import app.syverio.NortaLioSession.FinishListener;

/**
 * Finish listener that finishes the PK room.
 */
public class PlaybackResetCallback implements FinishListener {
    public final RendaBexControl target;

    public PlaybackResetCallback(RendaBexControl target) {
        this.target = target;
    }

    public void onFinished() {
        target.finishPkRoom(false, true, false, true, null);
    }
}
