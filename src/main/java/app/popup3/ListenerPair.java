/*
 * Holds a GiftSendDialog and a MoneyAdapter in final fields as a PurchaseCallback, for use by code
 * that receives it.
 */
package app.popup3;

import app.follow3.GiftSendDialog;
import app.follow3.MoneyAdapter;
import app.ui4.PurchaseCallback;

public class ListenerPair implements PurchaseCallback {

    public final GiftSendDialog dialog;

    public final MoneyAdapter adapter;

    public ListenerPair(GiftSendDialog popup, MoneyAdapter adapter) {
        this.dialog = popup;
        this.adapter = adapter;
    }
}
