/*
 * Drops the room's shareDialogManager reference every time the bottom dialog closes, without
 * checking which dialog closed; its show callback does nothing.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import app.ui8.BottomDialog;

public class ExtraPanelCloseListener implements BottomDialog.OnCloseListener {

    public final AbstractLiveChatFragment room;

    public ExtraPanelCloseListener(AbstractLiveChatFragment fragment) {
        room = fragment;
    }

    @Override
    public void onClose() {
        room.shareDialogManager = null;
    }

    @Override
    public void onShow() {

    }

}
