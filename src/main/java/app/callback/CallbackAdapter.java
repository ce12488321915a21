package app.callback;

import app.giftselect.GiftSelectHandler;

/**
 * Callback handed to the chat's gift selection; it carries the handler of the selected gift.
 */
public class CallbackAdapter {
    public final GiftSelectHandler handler;

    public CallbackAdapter(GiftSelectHandler handler) {
        this.handler = handler;
    }
}
