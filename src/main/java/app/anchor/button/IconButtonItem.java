/*
 * Subscription button whose parameter is an Integer and whose style is ICON; the click listener
 * goes straight to the SubscriptionButton base.
 */
package app.anchor.button;

import android.view.View;

import app.view4.SubscriptionButton;

import com.beldetia.anchor.subscription.view.button.AnchorSubscriptionButtonStyle;

public class IconButtonItem extends SubscriptionButton<Integer> {

    public IconButtonItem(Integer param, View.OnClickListener onClickListener) {
        super(param, onClickListener);
    }

    @Override
    public AnchorSubscriptionButtonStyle getButtonStyle() {
        return AnchorSubscriptionButtonStyle.ICON;
    }
}
