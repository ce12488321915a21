/*
 * Keeps the chat fragment as a tip bubble host callback; no callback methods are overridden here.
 */
package app.live.callback2;

import app.dialog2.TipBubbleController;
import app.livechat.ChatFragment;

public class BindingListener implements TipBubbleController.HostCallback {

    public final ChatFragment room;

    public BindingListener(ChatFragment fragment) {
        room = fragment;
    }

}
