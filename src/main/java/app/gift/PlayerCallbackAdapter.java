/*
 * Holds a GiftController as a combo listener and overrides none of the interface's methods.
 */
package app.gift;

import app.gift.combo.GiftComboController;

public class PlayerCallbackAdapter implements GiftComboController.ComboListener {

    public final GiftController presenter;

    public PlayerCallbackAdapter(GiftController presenter) {
        this.presenter = presenter;
    }
}
