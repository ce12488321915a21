/*
 * Exposes a live chat fragment as a game host: the gift controller is read straight from the
 * fragment, and a close request is answered by the fragment's tryClose with the given flag.
 */
package app.live.callback2;

import app.game2.GameStateController;
import app.gift.GiftController;
import app.livechat.AbstractLiveChatFragment;

public class PlayerStateBridge implements GameStateController.GameHost {
    public final AbstractLiveChatFragment host;

    public PlayerStateBridge(AbstractLiveChatFragment host) {
        this.host = host;
    }

    public GiftController getStateHolder() {
        return this.host.getGiftController();
    }

    public boolean applyOption(boolean canClose) {
        return this.host.tryClose(canClose);
    }
}
