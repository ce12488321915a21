/*
 * Abstract subscription button with VIEW style; its int parameter is boxed to Integer for the
 * base, and each subclass must implement onViewClick.
 */
package app.anchor.button;

import android.view.View;

import app.view4.SubscriptionButton;

import com.beldetia.anchor.subscription.view.button.AnchorSubscriptionButtonStyle;

public abstract class ViewButtonItem extends SubscriptionButton<Integer> {

    public ViewButtonItem(int param, View.OnClickListener onClickListener){
        super(param, onClickListener);
    }

    @Override
    public AnchorSubscriptionButtonStyle getButtonStyle() {
        return AnchorSubscriptionButtonStyle.VIEW;
    }

    public abstract void onViewClick(View view);

}
