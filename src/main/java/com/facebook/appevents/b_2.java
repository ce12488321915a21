/*
 * Shared listeners without captured values: i is the listener of TreasurePendantPresenter's box
 * result dialog, j the show listener of NorviLorTestPagerDialog.
 */
package com.facebook.appevents;

import com.galvatix.video.chat.bonus.gold.BoxActiveResultDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;

public final class b_2 implements Dialog2.OnShowListener, BoxActiveResultDialog.BoxDialogListener {
    public static final b_2 i = new b_2(0);
    public static final b_2 j = new b_2(1);

    // Selects which caller's work this instance does.
    public final int c;

    public b_2(int c) {
        this.c = c;
    }

    @Override
    public void onShow(Dialog2 dialog) {
        // NorviLorTestPagerDialog sets up its pages in onCreate; showing needs no more work.
    }
}
