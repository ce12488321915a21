package tasks;

import app.audio2.AudioRouter;
import app.audio2.AudioTask;

/**
 * Runs on the router's executor when the engine reports a new audio mode: the mode is stored on
 * the router and the route is applied for the given action, as AudioTask does.
 */
public final class AudioModeTask implements Runnable {
    public final AudioRouter router;
    public final int mode;
    public final int action;

    public AudioModeTask(AudioRouter router, int mode, int action) {
        this.router = router;
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void run() {
        router.mode = mode;
        new AudioTask(router, action).run();
    }
}
