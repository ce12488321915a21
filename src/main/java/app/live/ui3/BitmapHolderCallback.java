package app.live.ui3;

import app.aimode.model.FrameAnimator;

/**
 * Frame listener bound to an {@link AIEndLiveDialogCallback}.
 */
public class BitmapHolderCallback implements FrameAnimator.FrameListener {
    public final AIEndLiveDialogCallback owner;

    public BitmapHolderCallback(AIEndLiveDialogCallback owner) {
        this.owner = owner;
    }
}
