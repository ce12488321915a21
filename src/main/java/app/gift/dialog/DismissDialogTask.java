/*
 * Runnable that dismisses the CupidGiftGuideDialog passed to its constructor each time it runs.
 */
package app.gift.dialog;

import com.galvatix.video.chat.gift_v2.cupidgift.CupidGiftGuideDialog;

/**
 * Runnable that dismisses the cupid gift guide dialog.
 */
public class DismissDialogTask implements Runnable {

    public final CupidGiftGuideDialog guideDialog;

    public DismissDialogTask(CupidGiftGuideDialog dialog) {
        this.guideDialog = dialog;
    }

    @Override
    public void run() {
        guideDialog.dismiss();
    }
}
