/*
 * Dialog listener that only stores the gift panel dialog and the item passed to its constructor.
 */
package app.gift;

import app.data.WrappedItem;

public class ItemPurchaseCallback implements CheckDialog.DialogListener {
    public final GiftPanelDialog owner;
    public final WrappedItem giftItem;

    public ItemPurchaseCallback(final GiftPanelDialog dialog, final WrappedItem item) {
        owner = dialog;
        giftItem = item;
    }
}
