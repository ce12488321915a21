/*
 * On confirm, sends a KeyBlockCheckRequest for the dialog's owner with mode 1 and no item name.
 * Its KeyBlockCallback receives the same dialog, a null name and mode 1, so request and callback
 * agree. Cancelling does nothing.
 */
package com.galvatix.video.chat.keyblock;

import com.beldetia.common.http.HttpManager;

import keyblock.KeyBlockCallback;
import keyblock.KeyBlockCheckRequest;

public class KeyBlockConfirmListener implements TitleContentTwoButtonDialog.OnButtonClickListener {
    public final KeyBlockDialog dialog;

    public KeyBlockConfirmListener(KeyBlockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        KeyBlockCheckRequest request = new KeyBlockCheckRequest(dialog.ownerId, 1, null,
                new KeyBlockCallback(dialog, null, 1));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onCancel() {

    }
}
