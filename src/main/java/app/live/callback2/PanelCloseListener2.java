/*
 * Drops the room's secondaryDialog reference when the bottom dialog closes; its show callback does
 * nothing.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import app.ui8.BottomDialog;

public class PanelCloseListener2 implements BottomDialog.OnCloseListener {

    public final AbstractLiveChatFragment room;

    public PanelCloseListener2(AbstractLiveChatFragment fragment) {
        room = fragment;
    }

    @Override
    public void onClose() {
        // The field is cleared on every close without checking which dialog closed.
        room.secondaryDialog = null;
    }

    @Override
    public void onShow() {

    }
}
