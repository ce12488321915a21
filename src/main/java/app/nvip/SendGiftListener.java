package app.nvip;

import com.galvatix.video.chat.presenter.nviptools.NVIPSendGiftDialog;

/**
 * The live room's side of the NVIP send-gift dialog: the button sends the offered gift from the
 * bag of the room fragment and closes the dialog.
 */
public final class SendGiftListener implements NVIPSendGiftDialog.GiftDialogListener {
    public final Object fragment;
    public final Object dialog;

    public SendGiftListener(Object fragment, Object dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
