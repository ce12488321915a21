/*
 * Clears the room's chatDialogManager reference whenever the bottom dialog closes, without
 * checking which dialog closed; showing does nothing.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import app.ui8.BottomDialog;

public class PopupCloseListener implements BottomDialog.OnCloseListener {

    public final AbstractLiveChatFragment room;

    public PopupCloseListener(AbstractLiveChatFragment fragment) {
        room = fragment;
    }

    @Override
    public void onClose() {
        room.chatDialogManager = null;
    }

    @Override
    public void onShow() {

    }
}
