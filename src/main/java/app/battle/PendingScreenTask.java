/*
 * When run, takes the video panel out of compact mode and clears the deferred flag. It then
 * replays the stored super-screen message through handleSuperScreen, but only if one is stored and
 * the feature is enabled.
 */
package app.battle;

import com.app.immsg.msg.PKSuperScreenMessage;

/**
 * Runnable that leaves compact mode and handles a deferred super-screen message.
 */
public class PendingScreenTask implements Runnable {
    public final RendaBexControl owner;

    public PendingScreenTask(RendaBexControl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pkVideoPanel != null) {
            owner.pkVideoPanel.setCompactMode(false);
        }
        owner.messageDeferred = false;
        PKSuperScreenMessage pending = owner.deferredSuperScreenMsg;
        if (pending != null && owner.featureEnabled) {
            owner.handleSuperScreen(pending);
        }
    }
}
