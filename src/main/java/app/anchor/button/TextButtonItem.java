/*
 * Subscription button whose parameter is a String and whose style is TEXT; the click listener goes
 * straight to the SubscriptionButton base.
 */
package app.anchor.button;

import android.view.View;

import app.view4.SubscriptionButton;

import com.beldetia.anchor.subscription.view.button.AnchorSubscriptionButtonStyle;

public class TextButtonItem extends SubscriptionButton<String> {

    public TextButtonItem(String param, View.OnClickListener onClickListener) {
        super(param, onClickListener);
    }

    @Override
    public AnchorSubscriptionButtonStyle getButtonStyle() {
        return AnchorSubscriptionButtonStyle.TEXT;
    }
}
