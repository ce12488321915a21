/*
 * Base for a subscription button model that pairs fixed content with a replaceable click listener;
 * subclasses set its look by returning an AnchorSubscriptionButtonStyle.
 */
package app.view4;

import android.view.View;

import com.beldetia.anchor.subscription.view.button.AnchorSubscriptionButtonStyle;

public abstract class SubscriptionButton<T> {

    public final T content;
    public View.OnClickListener clickListener;

    public SubscriptionButton(T content, View.OnClickListener clickListener) {
        this.content = content;
        this.clickListener = clickListener;
    }

    public abstract AnchorSubscriptionButtonStyle getButtonStyle();
}
