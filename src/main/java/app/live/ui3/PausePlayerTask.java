/*
 * Pauses the editor activity's player when run; the player must be non-null by then, or run
 * throws.
 */
package app.live.ui3;

import app.main.EditorActivity;

public class PausePlayerTask implements Runnable {
    public final EditorActivity activity;

    public PausePlayerTask(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player.pause();
    }
}
