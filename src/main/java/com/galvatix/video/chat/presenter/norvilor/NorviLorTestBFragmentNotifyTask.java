/*
 * Runnable that reports a parsed item's label and amount to the B fragment's listener as a charge
 * action. It then calls a_2.x with the kxj string, the fragment context and 2000, and closes
 * nothing.
 */
package com.galvatix.video.chat.presenter.norvilor;

import com.plusme.live.R;
import androidx.appcompat.view.menu.a_2;
import json.model.ItemListParser;

/**
 * 通知周卡B页面的回调并提示
 *
 */
public class NorviLorTestBFragmentNotifyTask implements Runnable {
    public final NorviLorTestBFragment fragment;
    public final ItemListParser.ParsedItem result;

    public NorviLorTestBFragmentNotifyTask(NorviLorTestBFragment dialog, ItemListParser.ParsedItem parsedItem) {
        this.fragment = dialog;
        this.result = parsedItem;
    }

    @Override
    public void run() {
        fragment.listener.onChargeAction(result.label, result.amount);
        a_2.x(R.string.kxj, fragment.getContext(), 2000);
    }
}
