package app.live.ui3;

import app.aimode.model.BitmapTaskQueue;

/**
 * Task listener bound to an {@link AIEndLiveDialogCallback}.
 */
public class ProfileCallback implements BitmapTaskQueue.TaskListener {
    public final AIEndLiveDialogCallback owner;

    public ProfileCallback(AIEndLiveDialogCallback owner) {
        this.owner = owner;
    }
}
