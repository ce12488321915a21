/*
 * Relays chat messages from prop-effect overlays to the room fragment's onRongMessageSent.
 * vcallHost must be set whenever a message arrives.
 */
package app.battle;

import com.app.immsg.msg.H2hChatMsgContent;

import app.livechat.LiveRoomFragment3;

public class MessageForwarder implements PropEffectOverlay.OverlayListener {
    public final RendaBexControl owner;

    public MessageForwarder(RendaBexControl owner) {
        this.owner = owner;
    }

    @Override
    public void onChatMessage(H2hChatMsgContent msg) {
        ((LiveRoomFragment3) owner.vcallHost).onRongMessageSent(msg);
    }
}
