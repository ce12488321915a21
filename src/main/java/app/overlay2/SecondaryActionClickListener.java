/*
 * Does the same as PrimaryActionClickListener: the owner's listener is read at click time and, if
 * present, told to dismiss its hint when needed.
 */
package app.overlay2;

import android.view.View;

import app.countdown.GiftProgressView;
import app.gift.ActionHintHelper;
import app.listener.ItemCallback;

public class SecondaryActionClickListener implements View.OnClickListener {
    public final GiftProgressView owner;

    public SecondaryActionClickListener(GiftProgressView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null listener means the click has no effect.
        ItemCallback listener = owner.callback;
        if (listener != null) {
            ((ActionHintHelper) listener).dismissIfNeeded();
        }
    }
}
