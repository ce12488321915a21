/*
 * Holds the controller, combo dialog, restored flag, gift state and room selection for a
 * ComboDialog listener, all fixed when it is built.
 */
package app.live.callback3;

import com.galvatix.video.chat.gift_v2.combo.ComboDialog;

import app.data.CopyableState;
import app.gift.GiftController;
import app.remote2.SelectionObservable;

public final class ComboSendCallback implements ComboDialog.ComboDialogListener
{
    public final GiftController controller;

    public final ComboDialog dialog;

    /**
     * Set by the creator at construction and never changed, like the other fields.
     */
    public final boolean restored;

    public final CopyableState giftInfo;

    public final SelectionObservable.Selectable item;

    public ComboSendCallback(final GiftController controller, final ComboDialog dialog, final boolean restored, final CopyableState giftInfo, final SelectionObservable.Selectable roomInfo) {
        this.controller = controller;
        this.dialog = dialog;
        this.restored = restored;
        this.giftInfo = giftInfo;
        this.item = roomInfo;
    }
}
