/*
 * Routes NorviLorView item events into NorviLorTestBDialog's static handlers for the dialog
 * given at construction. Clicks map to chargeCard and selections to exchangeCard, each with the
 * item index.
 */
package app.norvilor;

import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog;

import app.picker.NorviLorView;

public class NorviLorTestBDialogCallbackAlt implements NorviLorView.ItemListener {
    /**
     * Set once in the constructor and passed as the first argument of each handler.
     */
    public final NorviLorTestBDialog dialog;

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemClick(int i) {
        NorviLorTestBDialog.startCharge(this.dialog, i);
    }

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemSelect(int i) {
        NorviLorTestBDialog.startExchange(this.dialog, i);
    }

    public NorviLorTestBDialogCallbackAlt(NorviLorTestBDialog norviLorTestBDialog) {
        this.dialog = norviLorTestBDialog;
    }
}
