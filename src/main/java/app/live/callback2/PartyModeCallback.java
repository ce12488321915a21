/*
 * Holds the chat fragment as owner for the party-mode presenter's host interface and adds no
 * methods of its own.
 */
package app.live.callback2;

import com.galvatix.video.chat.vcall.partymode.IPartyModePresenter;

import app.livechat.AbstractLiveChatFragment;

public class PartyModeCallback implements IPartyModePresenter.PartyModeHost {

    public final AbstractLiveChatFragment owner;

    public PartyModeCallback(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }
}
