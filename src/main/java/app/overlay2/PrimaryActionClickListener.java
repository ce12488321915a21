/*
 * On click, asks the owner's current listener to dismiss its hint if needed; with no listener, the
 * click does nothing.
 */
package app.overlay2;

import android.view.View;

import app.countdown.GiftProgressView;
import app.gift.ActionHintHelper;
import app.listener.ItemCallback;

public class PrimaryActionClickListener implements View.OnClickListener {
    public final GiftProgressView owner;

    public PrimaryActionClickListener(GiftProgressView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The listener must be an ActionHintHelper, because any other ItemCallback makes the cast
        // throw.
        ItemCallback listener = owner.callback;
        if (listener != null) {

            ((ActionHintHelper) listener).dismissIfNeeded();
        }
    }
}
