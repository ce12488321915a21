/*
 * A gift send context extended with the page state that a bag send result is published with.
 */
package app.gift.send;

import app.data.WrappedItem;
import app.model22.GiftSendContext;

public class GiftSendTask extends GiftSendContext {
    public WrappedItem sendState;
}
