/*
 * Runnable that passes a parsed item's label and amount to the B dialog's listener as a charge
 * action. It then calls a_2.x with the kxj string, the dialog context and 2000, and finally
 * dismisses the dialog.
 */
package com.galvatix.video.chat.presenter.norvilor;

import com.plusme.live.R;
import androidx.appcompat.view.menu.a_2;
import json.model.ItemListParser;

/**
 * 通知周卡B弹窗的回调，提示后关闭弹窗
 *
 */
public class NorviLorTestBDialogNotifyTask implements Runnable {
    public final NorviLorTestBDialog dialog;
    public final ItemListParser.ParsedItem result;

    public NorviLorTestBDialogNotifyTask(NorviLorTestBDialog dialog, ItemListParser.ParsedItem parsedItem) {
        this.dialog = dialog;
        this.result = parsedItem;
    }

    @Override
    public void run() {
        dialog.listener.onChargeAction(result.label, result.amount);
        a_2.x(R.string.kxj, dialog.context, 2000);
        dialog.dismiss();
    }
}
