/*
 * Attaches the chat fragment as owner to the badge progress binder's listener interface without
 * any behaviour.
 */
package app.live.callback2;

import app.anim.BadgeProgressBinder;
import app.livechat.AbstractLiveChatFragment;

public class PartyModeListener implements BadgeProgressBinder.BinderListener {

    public final AbstractLiveChatFragment owner;

    public PartyModeListener(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }
}
