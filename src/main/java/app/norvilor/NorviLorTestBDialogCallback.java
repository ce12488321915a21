/*
 * Forwards item events from a NorviLorView to static handlers on NorviLorTestBDialog, passing
 * the held dialog and the item index unchanged.
 */
package app.norvilor;

import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog;

import app.picker.NorviLorView;

public class NorviLorTestBDialogCallback implements NorviLorView.ItemListener {

    /**
     * The dialog every forwarded event acts on.
     */
    public final NorviLorTestBDialog dialog;

    public NorviLorTestBDialogCallback(NorviLorTestBDialog norviLorTestBDialog) {
        this.dialog = norviLorTestBDialog;
    }

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemClick(int i) {
        // A click charges the card at index i.
        NorviLorTestBDialog.startCharge(this.dialog, i);
    }

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemSelect(int i) {
        // A selection exchanges the card at index i instead.
        NorviLorTestBDialog.startExchange(this.dialog, i);
    }
}
